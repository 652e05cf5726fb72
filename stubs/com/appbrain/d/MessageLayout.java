package com.appbrain.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the shaded protobuf-lite runtime: the schema of one message class.
 * The code's message-info strings are empty, so the layout is rebuilt from what the code gives:
 * the field list of its RawMessageInfo (z0_2), its *_FIELD_NUMBER constants, the Java types of
 * its fields and getters, and its has-methods (which say which presence bit belongs to which
 * field; fields no has-method names take the free bits in list order). Singular fields are
 * written when their presence bit is set or their value differs from the default instance's.
 */
final class MessageLayout {
    private static final Map<Class<?>, MessageLayout> layouts = new ConcurrentHashMap<>();

    private enum Kind { INT, LONG, BOOL, FLOAT, DOUBLE, STRING, BYTES, MESSAGE, INT_LIST, FLOAT_LIST, STRING_LIST, BYTES_LIST, MESSAGE_LIST, ONEOF_MESSAGE }

    private static final class Slot {
        int number;
        Kind kind;
        Field field;
        Class<?> messageClass;
        int bit = -1;
        int oneof = -1;
    }

    private final X_2 defaultInstance;
    private final List<Field> bitFields = new ArrayList<>();
    private final List<Field[]> oneofs = new ArrayList<>();
    private final Map<Integer, Slot> byNumber = new HashMap<>();
    private final List<Slot> slots = new ArrayList<>();

    static MessageLayout of(X_2 message) {
        Class<?> type = message.getClass();
        MessageLayout layout = layouts.get(type);
        if (layout == null) {
            layout = new MessageLayout(X_2.defaultFor(type));
            layouts.put(type, layout);
        }
        return layout;
    }

    private MessageLayout(X_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        Class<?> type = defaultInstance.getClass();
        Map<String, Integer> numbers = fieldNumbers(type);
        Object[] objects = ((z0_2) defaultInstance.i(3)).objects;
        Slot previous = null;
        for (int i = 0; i < objects.length; i++) {
            Object entry = objects[i];
            if (entry instanceof String) {
                String name = (String) entry;
                previous = null;
                if (name.isEmpty()) {
                    continue;
                }
                if (name.startsWith("bitField")) {
                    bitFields.add(field(type, name));
                    continue;
                }
                if (i + 1 < objects.length && (name.substring(0, name.length() - 1) + "Case_").equals(objects[i + 1])) {
                    oneofs.add(new Field[]{field(type, name), field(type, (String) objects[i + 1])});
                    i++;
                    continue;
                }
                Field f = field(type, name);
                Integer number = numbers.get(normalize(name));
                if (f == null || number == null) {
                    continue;
                }
                Slot slot = new Slot();
                slot.number = number;
                slot.field = f;
                slot.kind = kindOf(type, f);
                if (slot.kind == null) {
                    continue;
                }
                if (slot.kind == Kind.MESSAGE) {
                    slot.messageClass = f.getType();
                }
                add(slot);
                previous = slot;
            } else if (entry instanceof Class) {
                Class<?> messageClass = (Class<?>) entry;
                if (previous != null && previous.kind == Kind.MESSAGE_LIST && previous.messageClass == null) {
                    previous.messageClass = messageClass;
                    continue;
                }
                Slot slot = oneofMember(type, messageClass, numbers);
                if (slot != null) {
                    add(slot);
                }
            }
        }
        for (Slot slot : slots) {
            if (slot.kind == Kind.MESSAGE_LIST && slot.messageClass == null) {
                slot.kind = listKind(type, slot.field);
            }
        }
        assignBits(type);
    }

    private void add(Slot slot) {
        slots.add(slot);
        byNumber.put(slot.number, slot);
    }

    // ---- schema ----

    private static Map<String, Integer> fieldNumbers(Class<?> type) {
        Map<String, Integer> numbers = new HashMap<>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class && f.getName().endsWith("_FIELD_NUMBER")) {
                try {
                    f.setAccessible(true);
                    numbers.put(normalize(f.getName().substring(0, f.getName().length() - "_FIELD_NUMBER".length())), f.getInt(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return numbers;
    }

    private static String normalize(String name) {
        return name.replace("_", "").toUpperCase(Locale.ROOT);
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Kind kindOf(Class<?> owner, Field f) {
        Class<?> t = f.getType();
        if (t == int.class) return Kind.INT;
        if (t == long.class) return Kind.LONG;
        if (t == boolean.class) return Kind.BOOL;
        if (t == float.class) return Kind.FLOAT;
        if (t == double.class) return Kind.DOUBLE;
        if (t == String.class) return Kind.STRING;
        if (j0_2.class.isAssignableFrom(t)) return Kind.BYTES;
        if (X_2.class.isAssignableFrom(t)) return Kind.MESSAGE;
        if (s0_2.class.isAssignableFrom(t)) return Kind.INT_LIST;
        if (o0_2.class.isAssignableFrom(t)) return Kind.FLOAT_LIST;
        if (v0_2.class.isAssignableFrom(t)) return Kind.MESSAGE_LIST;
        return null;
    }

    /** A list with no element class: strings or bytes, as its indexed getter returns. */
    private static Kind listKind(Class<?> owner, Field f) {
        String base = f.getName().substring(0, f.getName().length() - 1);
        String getter = "get" + Character.toUpperCase(base.charAt(0)) + base.substring(1);
        try {
            Method m = owner.getDeclaredMethod(getter, int.class);
            if (j0_2.class.isAssignableFrom(m.getReturnType())) {
                return Kind.BYTES_LIST;
            }
        } catch (NoSuchMethodException e) {
            // no indexed getter: strings
        }
        return Kind.STRING_LIST;
    }

    /** A oneof member: the getter returning its class names its field-number constant. */
    private Slot oneofMember(Class<?> type, Class<?> messageClass, Map<String, Integer> numbers) {
        if (oneofs.isEmpty()) {
            return null;
        }
        for (Method m : type.getDeclaredMethods()) {
            if (m.getParameterCount() == 0 && m.getReturnType() == messageClass && m.getName().startsWith("get")) {
                Integer number = numbers.get(normalize(m.getName().substring(3)));
                if (number != null && !byNumber.containsKey(number)) {
                    Slot slot = new Slot();
                    slot.number = number;
                    slot.kind = Kind.ONEOF_MESSAGE;
                    slot.messageClass = messageClass;
                    slot.oneof = oneofs.size() - 1;
                    return slot;
                }
            }
        }
        return null;
    }

    private void assignBits(Class<?> type) {
        List<Slot> singular = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.kind.ordinal() <= Kind.MESSAGE.ordinal()) {
                singular.add(slot);
            }
        }
        int bitCount = bitFields.size() * 32;
        boolean[] used = new boolean[bitCount];
        if (!bitFields.isEmpty()) {
            probe(type, singular, used);
        }
        int next = 0;
        for (Slot slot : singular) {
            if (slot.bit >= 0) {
                continue;
            }
            while (next < bitCount && used[next]) {
                next++;
            }
            if (next < bitCount) {
                slot.bit = next;
                used[next++] = true;
            }
        }
    }

    /** Sets one presence bit at a time and asks the message's and builder's has-methods. */
    private void probe(Class<?> type, List<Slot> singular, boolean[] used) {
        Map<String, Slot> byName = new HashMap<>();
        for (Slot slot : singular) {
            byName.put(normalize(slot.field.getName()), slot);
        }
        try {
            X_2 message = (X_2) defaultInstance.i(4);
            N_2 builder = (N_2) defaultInstance.i(5);
            X_2 builderMessage = builder.b;
            for (int bit = 0; bit < used.length; bit++) {
                for (int w = 0; w < bitFields.size(); w++) {
                    int value = (w == bit / 32) ? 1 << (bit % 32) : 0;
                    bitFields.get(w).setInt(message, value);
                    bitFields.get(w).setInt(builderMessage, value);
                }
                Slot found = hasMethodTrue(message, byName);
                if (found == null) {
                    found = hasMethodTrue(builder, byName);
                }
                if (found != null && found.bit < 0) {
                    found.bit = bit;
                    used[bit] = true;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no probe possible: list order only
        }
    }

    private static Slot hasMethodTrue(Object target, Map<String, Slot> byName) throws ReflectiveOperationException {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().startsWith("has") && m.getParameterCount() == 0 && m.getReturnType() == boolean.class
                    && !Modifier.isStatic(m.getModifiers())) {
                m.setAccessible(true);
                Slot slot = byName.get(normalize(m.getName().substring(3)));
                if (slot != null && (Boolean) m.invoke(target)) {
                    return slot;
                }
            }
        }
        return null;
    }

    // ---- writing ----

    byte[] toBytes(X_2 message) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            J0_2 out = new J0_2(bytes, 4096);
            write(message, out);
            out.A();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException.", e);
        }
    }

    void write(X_2 message, J0_2 out) throws IOException {
        try {
            for (Slot slot : slots) {
                if (slot.kind == Kind.ONEOF_MESSAGE) {
                    Field[] oneof = oneofs.get(slot.oneof);
                    if (oneof[1].getInt(message) == slot.number && oneof[0].get(message) != null) {
                        writeMessage(out, slot.number, (X_2) oneof[0].get(message));
                    }
                    continue;
                }
                Object value = slot.field.get(message);
                switch (slot.kind) {
                    case INT_LIST:
                        for (Object item : (List<?>) value) {
                            out.writeTag(slot.number, 0);
                            out.writeUInt64NoTag((Integer) item);
                        }
                        continue;
                    case FLOAT_LIST:
                        for (Object item : (List<?>) value) {
                            out.writeTag(slot.number, 5);
                            out.writeFixed32NoTag(Float.floatToRawIntBits((Float) item));
                        }
                        continue;
                    case STRING_LIST:
                    case BYTES_LIST:
                        for (Object item : (List<?>) value) {
                            out.writeTag(slot.number, 2);
                            out.writeBytesNoTag(item instanceof j0_2 ? ((j0_2) item).bytes : String.valueOf(item).getBytes("UTF-8"));
                        }
                        continue;
                    case MESSAGE_LIST:
                        for (Object item : (List<?>) value) {
                            writeMessage(out, slot.number, (X_2) item);
                        }
                        continue;
                    default:
                        break;
                }
                if (value == null || !(isSet(message, slot) || !value.equals(slot.field.get(defaultInstance)))) {
                    continue;
                }
                switch (slot.kind) {
                    case INT:
                        out.writeTag(slot.number, 0);
                        out.writeUInt64NoTag((Integer) value);
                        break;
                    case LONG:
                        out.writeTag(slot.number, 0);
                        out.writeUInt64NoTag((Long) value);
                        break;
                    case BOOL:
                        out.writeTag(slot.number, 0);
                        out.writeUInt64NoTag((Boolean) value ? 1 : 0);
                        break;
                    case FLOAT:
                        out.writeTag(slot.number, 5);
                        out.writeFixed32NoTag(Float.floatToRawIntBits((Float) value));
                        break;
                    case DOUBLE:
                        out.writeTag(slot.number, 1);
                        out.writeFixed64NoTag(Double.doubleToRawLongBits((Double) value));
                        break;
                    case STRING:
                        out.writeTag(slot.number, 2);
                        out.y((String) value);
                        break;
                    case BYTES:
                        out.writeTag(slot.number, 2);
                        out.writeBytesNoTag(((j0_2) value).bytes);
                        break;
                    case MESSAGE:
                        writeMessage(out, slot.number, (X_2) value);
                        break;
                    default:
                        break;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeMessage(J0_2 out, int number, X_2 message) throws IOException {
        out.writeTag(number, 2);
        out.writeBytesNoTag(of(message).toBytes(message));
    }

    private boolean isSet(X_2 message, Slot slot) throws IllegalAccessException {
        if (slot.bit < 0) {
            return false;
        }
        return (bitFields.get(slot.bit / 32).getInt(message) & (1 << (slot.bit % 32))) != 0;
    }

    private void setBit(X_2 message, Slot slot) throws IllegalAccessException {
        if (slot.bit >= 0) {
            Field f = bitFields.get(slot.bit / 32);
            f.setInt(message, f.getInt(message) | (1 << (slot.bit % 32)));
        }
    }

    // ---- reading ----

    void read(X_2 message, x0_2 in) throws IOException {
        try {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return;
                }
                Slot slot = byNumber.get(tag >>> 3);
                if (slot == null || !readField(message, slot, tag, in)) {
                    in.skipField(tag);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean readField(X_2 message, Slot slot, int tag, x0_2 in) throws IOException, IllegalAccessException {
        int wireType = tag & 7;
        switch (slot.kind) {
            case INT:
            case LONG:
            case BOOL:
                if (wireType != 0) return false;
                long v = in.readRawVarint64();
                slot.field.set(message, slot.kind == Kind.INT ? Integer.valueOf((int) v) : slot.kind == Kind.LONG ? (Object) v : (Object) (v != 0));
                break;
            case FLOAT:
                if (wireType != 5) return false;
                slot.field.setFloat(message, Float.intBitsToFloat(in.readFixed32()));
                break;
            case DOUBLE:
                if (wireType != 1) return false;
                slot.field.setDouble(message, Double.longBitsToDouble(in.readFixed64()));
                break;
            case STRING:
                if (wireType != 2) return false;
                slot.field.set(message, in.v());
                break;
            case BYTES:
                if (wireType != 2) return false;
                slot.field.set(message, new a0_2(in.readRawBytes(in.readRawVarint32())));
                break;
            case MESSAGE:
                if (wireType != 2) return false;
                slot.field.set(message, readMessage(slot.messageClass, in));
                break;
            case ONEOF_MESSAGE:
                if (wireType != 2) return false;
                Field[] oneof = oneofs.get(slot.oneof);
                oneof[0].set(message, readMessage(slot.messageClass, in));
                oneof[1].setInt(message, slot.number);
                return true;
            case INT_LIST:
                b0_2 ints = (b0_2) mutableList(message, slot);
                if (wireType == 2) {
                    java.io.ByteArrayInputStream packedBytes = new java.io.ByteArrayInputStream(in.readRawBytes(in.readRawVarint32()));
                    x0_2 packed = x0_2.c(packedBytes);
                    while (packedBytes.available() > 0) {
                        ints.addInt(packed.readRawVarint32());
                    }
                } else if (wireType == 0) {
                    ints.addInt(in.readRawVarint32());
                } else {
                    return false;
                }
                return true;
            case FLOAT_LIST:
                F_2 floats = (F_2) mutableList(message, slot);
                if (wireType == 2) {
                    int count = in.readRawVarint32() / 4;
                    for (int i = 0; i < count; i++) {
                        floats.addFloat(Float.intBitsToFloat(in.readFixed32()));
                    }
                } else if (wireType == 5) {
                    floats.addFloat(Float.intBitsToFloat(in.readFixed32()));
                } else {
                    return false;
                }
                return true;
            case STRING_LIST:
                if (wireType != 2) return false;
                mutableList(message, slot).add(in.v());
                return true;
            case BYTES_LIST:
                if (wireType != 2) return false;
                mutableList(message, slot).add(new a0_2(in.readRawBytes(in.readRawVarint32())));
                return true;
            case MESSAGE_LIST:
                if (wireType != 2) return false;
                mutableList(message, slot).add(readMessage(slot.messageClass, in));
                return true;
            default:
                return false;
        }
        setBit(message, slot);
        return true;
    }

    private static List mutableList(X_2 message, Slot slot) throws IllegalAccessException {
        v0_2 list = (v0_2) slot.field.get(message);
        if (!((f_2) list).a) {
            list = list.g(Math.max(list.size() * 2, 10));
            slot.field.set(message, list);
        }
        return list;
    }

    private static X_2 readMessage(Class<?> messageClass, x0_2 in) throws IOException {
        byte[] data = in.readRawBytes(in.readRawVarint32());
        X_2 message = (X_2) X_2.defaultFor(messageClass).i(4);
        of(message).read(message, x0_2.of(data, data.length));
        return message;
    }

    // ---- copying ----

    void copy(X_2 from, X_2 to) {
        try {
            for (Class<?> c = from.getClass(); c != X_2.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(to, f.get(from));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the message's lists (and those of its sub-messages) immutable, as building does. */
    void makeImmutable(X_2 message) {
        try {
            for (Slot slot : slots) {
                if (slot.kind == Kind.ONEOF_MESSAGE) {
                    continue;
                }
                Object value = slot.field.get(message);
                if (value instanceof f_2) {
                    ((f_2) value).a = false;
                    if (slot.kind == Kind.MESSAGE_LIST) {
                        for (Object item : (List<?>) value) {
                            of((X_2) item).makeImmutable((X_2) item);
                        }
                    }
                } else if (value instanceof X_2) {
                    of((X_2) value).makeImmutable((X_2) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
