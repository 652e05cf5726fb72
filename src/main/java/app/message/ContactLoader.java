/*
 * Reads phone rows from the Android contacts provider into ContactInfo objects. loadContacts turns
 * whichever ContactQuery filters are set into selection clauses, joins them with SqlJoiner and
 * runs one query on the phone content URI. Unless the query is minimal, it then attaches a blob
 * per raw contact through loadBlob and a status per raw contact from a second query. lookupContact
 * maps a phone number to a contact id and delegates to loadContacts. fillContactDetails reloads a
 * window of a list with detailed entries.
 */
package app.message;

import app.util.AppUtils;

import ads2.AdsState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import model.ContactInfo;
import app.query.ContactQuery;
import strings.StringDecoder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class ContactLoader {
    private static Logger LOG = LoggerFactory.getLogger(StringDecoder.decode(-221859551980196L));
    /**
     * Built once at class load with Locale.ENGLISH and reused by the pattern, searchText and
     * patterns clauses below.
     */
    private static String selectionFragment = String.format(Locale.ENGLISH, StringDecoder.decode(-221881026816676L),
            StringDecoder.decode(-222168789625508L));

    /**
     * Loads the contacts from the device
     *
     * @param parameter Parameter object holding the various query parameters
     * @return Collection of results
     */
    public static Collection<ContactInfo> loadContacts(ContactQuery parameter) {
        // Large id lists are queried in chunks of 900
        if (parameter.ids != null && parameter.ids.size() > 900) {
            // Each part from AppUtils.chunk is written back into parameter.ids and loaded
            // recursively, so the caller's query object is left holding the last part afterwards.
            // A part of 900 ids or fewer takes the normal path below.
            Collection<ContactInfo> result = new ArrayList<ContactInfo>();
            for (Object part : AppUtils.chunk(parameter.ids, 900)) {
                parameter.ids = (List) part;
                result.addAll(loadContacts(parameter));
            }
            return result;
        }
        Collection<ContactInfo> result = new ArrayList<ContactInfo>();
        // The resolver comes from the context held by AdsState, so that context must be set before
        // any load.
        ContentResolver cr = AdsState.getAppContext().getContentResolver();

        String[] PROJECTION;
        // minimal wins over detailed when both are set. The column reads in the cursor loop depend
        // on this choice: minimal reads two columns, non-minimal adds the raw contact id and
        // label, and detailed adds the blob id. Keep the arrays and the reads in step.
        if (parameter.minimal) {
            PROJECTION = new String[]{
                    StringDecoder.decode(-219634758920868L),
                    StringDecoder.decode(-219651938790052L)
            };
        } else {
            if (parameter.detailed) {
                PROJECTION = new String[]{
                        StringDecoder.decode(-219677708593828L),
                        StringDecoder.decode(-219694888463012L),
                        StringDecoder.decode(-219742133103268L),
                        StringDecoder.decode(-219767902907044L),
                        StringDecoder.decode(-219823737481892L)
                };
            } else {
                PROJECTION = new String[]{
                        StringDecoder.decode(-219862392187556L),
                        StringDecoder.decode(-219879572056740L),
                        StringDecoder.decode(-219926816696996L),
                        StringDecoder.decode(-219952586500772L)
                };
            }
        }

        Collection<String> selections = new ArrayList<String>();
        Collection<String> selectionArgs = new ArrayList<String>();

        // Each filter that is set adds one clause. Values are formatted straight into the SQL
        // text, and selectionArgs stays empty.
        if (parameter.id != null) {
            selections.add(String.format(Locale.ENGLISH,
                    StringDecoder.decode(-220008421075620L),
                    StringDecoder.decode(-220034190879396L), parameter.id));
        }

        // The separator goes only before the second and later items. For ids [4, 7, 9] this yields
        // opening piece, 4, sep, 7, sep, 9, closing piece.
        if (parameter.ids != null && !parameter.ids.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(-220081435519652L));
            for (int i = 0; i < parameter.ids.size(); i++) {
                if (i > 0) {
                    sb.append(StringDecoder.decode(-220120090225316L));
                }
                sb.append(parameter.ids.get(i));
            }
            sb.append(StringDecoder.decode(-220132975127204L));
            selections.add(sb.toString());
        }

        // Same join pattern as the id list, except that each value is preceded by its own prefix
        // piece.
        if (parameter.values != null && !parameter.values.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(-220141565061796L));
            for (int i = 0; i < parameter.values.size(); i++) {
                if (i > 0) {
                    sb.append(StringDecoder.decode(-220150154996388L));
                }
                sb.append(StringDecoder.decode(-220171629832868L));
                sb.append(parameter.values.get(i));
            }
            sb.append(StringDecoder.decode(-220223169440420L));
            selections.add(sb.toString());
        }

        if (parameter.key != null) {
            selections.add(String.format(Locale.ENGLISH, StringDecoder.decode(-220231759375012L),
                    StringDecoder.decode(-220296183884452L), parameter.key));
        }

        // The pattern goes through replaceAll before formatting, and its first argument is a
        // regular expression.
        if (parameter.pattern != null) {
            selections.add(
                String.format(Locale.ENGLISH,
                    StringDecoder.decode(-220321953688228L),
                    selectionFragment, parameter.pattern.replaceAll(
                        StringDecoder.decode(-220386378197668L), StringDecoder.decode(-220433622837924L))));
        }

        // The blank check uses a trimmed copy. The untrimmed searchText fills one placeholder and
        // the rewritten text fills the last.
        if (parameter.searchText != null && !parameter.searchText.trim().isEmpty()) {
            String replacedText = parameter.searchText.replaceAll(StringDecoder.decode(-220437917805220L),
                        StringDecoder.decode(-220485162445476L));
            selections.add(String.format(Locale.ENGLISH,
                 StringDecoder.decode(-220489457412772L),
                    StringDecoder.decode(-220656961137316L), parameter.searchText, selectionFragment,
                    replacedText));
        }

        // Each element is cast to String, so a non-String entry throws ClassCastException here.
        if (parameter.patterns != null && !parameter.patterns.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(-220712795712164L));
            for (int i = 0; i < parameter.patterns.size(); i++) {
                if (i > 0) {
                    sb.append(StringDecoder.decode(-220721385646756L));
                }
                sb.append(selectionFragment + StringDecoder.decode(-220742860483236L));
                sb.append(((String) parameter.patterns.get(i)).replaceAll(StringDecoder.decode(-220751450417828L),
                        StringDecoder.decode(-220798695058084L)));
            }
            sb.append(StringDecoder.decode(-220802990025380L));
            selections.add(sb.toString());
        }

        // With no filters set, the list is empty and the selection is an empty string.
        String selection = SqlJoiner.join(selections);
        String sortOrder = null;
        // Order stays null, the provider default, unless sorted is set.
        if (parameter.sorted) {
            sortOrder = String.format(StringDecoder.decode(-220811579959972L),
                    StringDecoder.decode(-220841644731044L));
        }

        Cursor cursor = null;
        // The exception's exact class name is compared, so subclasses are rethrown. Only the
        // matching class leaves the cursor null, which turns into an empty result.
        try {
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                selection, selectionArgs.toArray(new String[selectionArgs.size()]), sortOrder);
        } catch (RuntimeException e) {
            // Only this one exception type is treated as "no result"
            if (e.getClass().getName().equals(StringDecoder.decode(-220897479305892L)))
            {
                ;
            } else {
                throw e;
            }
        }
        // A null cursor, from the provider or from the swallowed exception, yields an empty
        // collection.
        if (null == cursor) {
            return result;
        }
        // The set removes duplicate raw contact ids before the status query. The map goes from
        // blob id to raw contact id, and a repeated blob id keeps the last raw id seen.
        Set<Long> rawContactIds = new HashSet<Long>();
        Map<Long, Long> blobIds = new HashMap<Long, Long>();
        while (cursor.moveToNext()) {
            ContactInfo contact = new ContactInfo();
            contact.id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-221107932703396L)));
            contact.value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-221125112572580L)));
            contact.normalizedValue = AppUtils.normalize(contact.value);
            // Rows whose normalized value is null or blank are dropped before any other column is
            // read.
            if (null == contact.normalizedValue || contact.normalizedValue.trim().isEmpty()) {
                continue;
            }

            if (!parameter.minimal) {
                // The assignment inside add stores the id on the contact and records it in the set
                // in one step.
                rawContactIds.add(contact.rawContactId = cursor.getLong(cursor.getColumnIndex(
                        StringDecoder.decode(-221150882376356L))));
                contact.label = cursor.getString(cursor.getColumnIndex(
                    StringDecoder.decode(-221198127016612L)));
                if (parameter.detailed) {
                    blobIds.put(cursor.getLong(cursor.getColumnIndex(
                                    StringDecoder.decode(-221253961591460L))),
                            contact.rawContactId);
                }
                // Only non-minimal rows are marked, and fillContactDetails reloads entries whose
                // flag is still false.
                contact.detailsLoaded = true;
            }
            result.add(contact);
        }

        // loadBlob runs once per distinct blob id. Its result goes to every loaded contact sharing
        // the mapped raw contact id, so the work grows with blobs times results.
        for (Long blobId : blobIds.keySet()) {
            byte[] blob = loadBlob(blobId);
            for (ContactInfo contact : result) {
                if (contact.rawContactId.equals(blobIds.get(blobId))) {
                    contact.blob = blob;
                }
            }
        }
        // Minimal queries never fill the set, so this pass is skipped for them. Otherwise the raw
        // ids are queried in parts of up to 900, like the main id filter.
        if (!rawContactIds.isEmpty()) {
            for (Object part : AppUtils.chunk(new ArrayList<Long>(rawContactIds), 900)) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(-221292616297124L));
                int i = 0;
                for (Object id : (List) part) {
                    if (i > 0) {
                        sb.append(StringDecoder.decode(-221301206231716L));
                    }
                    sb.append(StringDecoder.decode(-221322681068196L));
                    sb.append(id);
                    i++;
                }
                sb.append(StringDecoder.decode(-221374220675748L));
                Cursor contactCursor = cr.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[] {
                        StringDecoder.decode(-221382810610340L),
                        StringDecoder.decode(-221430055250596L)
                    },
                    sb.toString(), null, null);

                // A null cursor for one part is skipped, and the contacts in that part keep their
                // default status.
                if (null != contactCursor) {
                    while (contactCursor.moveToNext()) {
                        long id = contactCursor.getLong(contactCursor.getColumnIndex(
                                StringDecoder.decode(-221464414988964L)));
                        int status = contactCursor.getInt(contactCursor.getColumnIndex(
                                StringDecoder.decode(-221511659629220L)));
                        // The status is copied to every result row with that raw contact id, since
                        // one raw contact can have several phone rows.
                        for (ContactInfo ci : result) {
                            if (ci.rawContactId.equals(id)) {
                                ci.status = status;
                            }
                        }
                    }
                    contactCursor.close();
                }
            }
        }
        // The main cursor is closed only after both enrichment passes, on the normal return path.
        cursor.close();
        return result;
    }

    /**
     * Loads the contact info for the given phone number
     *
     * @param phone The phone number
     * @return A contact info or null if not found
     */
    public static ContactInfo lookupContact(String phone, boolean detailed) {
        // Null or blank input returns null before any query runs.
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        ContentResolver cr = AdsState.getAppContext().getContentResolver();
        // The number is URI-encoded before it is appended to the filter URI as a path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phone));
        String[] projection = new String[] {StringDecoder.decode(-219389945784996L)};
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, projection, null, null, null);
            if (null == cursor) {
                return null;
            }
            // Only the first match is used
            if (!cursor.moveToNext()) {
                return null;
            }
            // Feeds the id into a fresh single-id query. The result comes from an ArrayList, so
            // iterator().next() returns the first row in provider order.
            long contactId = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(-219407125654180L)));
            ContactQuery params = new ContactQuery();
            params.id = contactId;
            params.detailed = detailed;
            Collection<ContactInfo> contacts = loadContacts(params);
            if (contacts.isEmpty()) {
                return null;
            }
            return contacts.iterator().next();
        } catch (RuntimeException e) {
            // Uses the same exact-class-name rule as loadContacts: the named class gives null,
            // anything else propagates. The finally block still closes the lookup cursor.
            if (!e.getClass().getName().equals(StringDecoder.decode(-219424305523364L)))
            {
                throw e;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the entries in the given range whose details are not loaded yet
     * with fully loaded ones
     */
    public static void fillContactDetails(int start, List<ContactInfo> contacts, int limit) {
        final int totalCount = contacts.size();
        // Clamps the window to the list end. For size 10, start 8 and limit 5, limit becomes 2 and
        // indexes 8 and 9 are visited. If start is past the end, limit goes negative and nothing
        // is loaded.
        if (start + limit > totalCount) {
            limit = totalCount - start;
        }
        List contactIds = new ArrayList();
        for (int i = start; i < start + limit && i < totalCount; i++) {
            ContactInfo contactInfo = contacts.get(i);

            if (null == contactInfo) {
                continue;
            }
            // Null slots and entries already marked detailsLoaded are skipped, so only missing
            // details are fetched.
            if (!contactInfo.detailsLoaded) {
                contactIds.add(contactInfo.id);
            }
        }
        ContactQuery params = new ContactQuery();
        params.ids = contactIds;
        params.detailed = true;
        Collection<ContactInfo> extraContacts = new ArrayList<ContactInfo>();
        // Skips the provider call when nothing needs loading. A list over 900 ids is chunked
        // inside loadContacts.
        if (!contactIds.isEmpty()) {
            extraContacts = loadContacts(params);
        }
        for (int i = start; i < start + limit && i < totalCount; i++) {
            ContactInfo contact = contacts.get(i);
            if (null == contact) {
                continue;
            }
            // The first loaded entry with a matching id replaces the slot, and break stops the
            // search. Entries with no loaded match stay as they were.
            for (ContactInfo loaded : extraContacts) {
                if (loaded.id.equals(contact.id)) {
                    contacts.set(i, loaded);
                    break;
                }
            }
        }
    }

    /**
     * Fetches one blob column for a single data row chosen by blobId. It returns null if the
     * cursor is null or has no rows, and uses only the first row.
     */
    private static byte[] loadBlob(Long blobId) {
        ContentResolver cr = AdsState.getAppContext().getContentResolver();
        String selection = String.format(Locale.ENGLISH,
                StringDecoder.decode(-221546019367588L),
                StringDecoder.decode(-221571789171364L), blobId);
        String[] projection = new String[] {
            StringDecoder.decode(-221588969040548L)
        };
        Cursor cursor = null;
        try {
            cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, null,
                    null);
        } catch (RuntimeException e) {
            // Follows the same exception rule as the other queries in this class: only the named
            // class is treated as no data.
            if (e.getClass().getName().equals(StringDecoder.decode(-221619033811620L)))
            {
                cursor = null;
            } else {
                throw e;
            }
        }
        if (null == cursor) {
            return null;
        }
        byte[] blob = null;
        if (cursor.moveToFirst()) {
            blob = cursor.getBlob(
                cursor.getColumnIndex(StringDecoder.decode(-221829487209124L)));
        }
        cursor.close();
        return blob;
    }
}
