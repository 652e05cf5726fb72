/*
 * Holds public static int fields whose values are resource IDs, each named ID_ followed by its own
 * decimal value. Every value packs three parts into one int: bits 31 to 24 hold 0x7F, bits 23 to
 * 16 hold 0x06, and the low 16 bits vary from field to field. For example, 2131099648 is
 * 0x7F060000, because 127 × 16777216 + 6 × 65536 = 2131099648. Reading the parts back uses value
 * >>> 24 for 0x7F, (value >>> 16) & 0xFF for 0x06, and value & 0xFFFF for the low part. The fields
 * are declared in ascending order of value, with no duplicates.
 */
package res;

/**
 * The class is abstract and declares no instance members, so it is never created with new and only
 * its static fields are read, as ResourceIdsType06.ID_2131099648 and so on. Its static
 * initializers run when the class is first initialized, which happens on the first read of any of
 * these fields because none of them is a compile-time constant.
 */
public abstract class ResourceIdsType06 {
   // Resource IDs of package 0x7F, type 0x06
   public static int ID_2131099648 = 2131099648;
   /**
    * 2131099651 is 0x7F060003, low part 3, so low parts 1 and 2 have no field. The low parts have
    * gaps all through the list, so a field's position in the class cannot be turned into an ID by
    * adding an offset to the first value.
    */
   public static int ID_2131099651 = 2131099651;
   /**
    * The fields are static but not final, so Java does not treat them as constant expressions.
    * Other classes read the current value at run time rather than inlining it, these names cannot
    * be used as switch case labels, and any assignment would leave the value out of step with the
    * number in its name.
    */
   public static int ID_2131099652 = 2131099652;
   /**
    * 2131099691 minus the base 2131099648 is 43 (0x2B), which jumps over low parts 5 through 42
    * after the field for low part 4.
    */
   public static int ID_2131099691 = 2131099691;
   public static int ID_2131099692 = 2131099692;
   public static int ID_2131099693 = 2131099693;
   public static int ID_2131099694 = 2131099694;
   public static int ID_2131099695 = 2131099695;
   public static int ID_2131099696 = 2131099696;
   public static int ID_2131099698 = 2131099698;
   public static int ID_2131099699 = 2131099699;
   public static int ID_2131099703 = 2131099703;
   public static int ID_2131099704 = 2131099704;
   public static int ID_2131099705 = 2131099705;
   public static int ID_2131099706 = 2131099706;
   public static int ID_2131099707 = 2131099707;
   public static int ID_2131099708 = 2131099708;
   public static int ID_2131099711 = 2131099711;
   public static int ID_2131099712 = 2131099712;
   public static int ID_2131099713 = 2131099713;
   public static int ID_2131099714 = 2131099714;
   public static int ID_2131099717 = 2131099717;
   public static int ID_2131099718 = 2131099718;
   public static int ID_2131099719 = 2131099719;
   public static int ID_2131099720 = 2131099720;
   public static int ID_2131099721 = 2131099721;
   public static int ID_2131099722 = 2131099722;
   public static int ID_2131099724 = 2131099724;
   public static int ID_2131099725 = 2131099725;
   public static int ID_2131099726 = 2131099726;
   public static int ID_2131099727 = 2131099727;
   public static int ID_2131099730 = 2131099730;
   public static int ID_2131099732 = 2131099732;
   public static int ID_2131099733 = 2131099733;
   /**
    * 2131099742 − 2131099648 = 94 (0x5E), which follows low part 85 (0x55) on the line before and
    * skips 86 through 93.
    */
   public static int ID_2131099742 = 2131099742;
   public static int ID_2131099743 = 2131099743;
   public static int ID_2131099745 = 2131099745;
   public static int ID_2131099746 = 2131099746;
   public static int ID_2131099747 = 2131099747;
   public static int ID_2131099748 = 2131099748;
   public static int ID_2131099749 = 2131099749;
   public static int ID_2131099751 = 2131099751;
   public static int ID_2131099752 = 2131099752;
   public static int ID_2131099754 = 2131099754;
   public static int ID_2131099755 = 2131099755;
   public static int ID_2131099756 = 2131099756;
   public static int ID_2131099758 = 2131099758;
   public static int ID_2131099759 = 2131099759;
   public static int ID_2131099760 = 2131099760;
   public static int ID_2131099761 = 2131099761;
   public static int ID_2131099762 = 2131099762;
   public static int ID_2131099764 = 2131099764;
   public static int ID_2131099765 = 2131099765;
   public static int ID_2131099767 = 2131099767;
   public static int ID_2131099768 = 2131099768;
   public static int ID_2131099769 = 2131099769;
   public static int ID_2131099770 = 2131099770;
   public static int ID_2131099771 = 2131099771;
   public static int ID_2131099772 = 2131099772;
   public static int ID_2131099773 = 2131099773;
   public static int ID_2131099774 = 2131099774;
   public static int ID_2131099775 = 2131099775;
   public static int ID_2131099776 = 2131099776;
   public static int ID_2131099777 = 2131099777;
   public static int ID_2131099778 = 2131099778;
   public static int ID_2131099779 = 2131099779;
   public static int ID_2131099781 = 2131099781;
   public static int ID_2131099782 = 2131099782;
   public static int ID_2131099784 = 2131099784;
   public static int ID_2131099785 = 2131099785;
   public static int ID_2131099786 = 2131099786;
   public static int ID_2131099787 = 2131099787;
   public static int ID_2131099788 = 2131099788;
   public static int ID_2131099790 = 2131099790;
   public static int ID_2131099791 = 2131099791;
   public static int ID_2131099792 = 2131099792;
   public static int ID_2131099793 = 2131099793;
   public static int ID_2131099794 = 2131099794;
   public static int ID_2131099795 = 2131099795;
   public static int ID_2131099796 = 2131099796;
   public static int ID_2131099797 = 2131099797;
   public static int ID_2131099798 = 2131099798;
   public static int ID_2131099801 = 2131099801;
   public static int ID_2131099802 = 2131099802;
   public static int ID_2131099803 = 2131099803;
   public static int ID_2131099804 = 2131099804;
   public static int ID_2131099805 = 2131099805;
   public static int ID_2131099808 = 2131099808;
   public static int ID_2131099809 = 2131099809;
   public static int ID_2131099813 = 2131099813;
   public static int ID_2131099814 = 2131099814;
   public static int ID_2131099815 = 2131099815;
   public static int ID_2131099816 = 2131099816;
   public static int ID_2131099817 = 2131099817;
   public static int ID_2131099819 = 2131099819;
   public static int ID_2131099820 = 2131099820;
   public static int ID_2131099823 = 2131099823;
   /**
    * 2131099830 gives low part 182 (0xB6), while the field before it gives 175 (0xAF). The six low
    * parts in between have no field.
    */
   public static int ID_2131099830 = 2131099830;
   public static int ID_2131099831 = 2131099831;
   public static int ID_2131099832 = 2131099832;
   public static int ID_2131099833 = 2131099833;
   public static int ID_2131099834 = 2131099834;
   public static int ID_2131099835 = 2131099835;
   public static int ID_2131099836 = 2131099836;
   public static int ID_2131099837 = 2131099837;
   public static int ID_2131099838 = 2131099838;
   public static int ID_2131099839 = 2131099839;
   public static int ID_2131099840 = 2131099840;
   public static int ID_2131099841 = 2131099841;
   public static int ID_2131099842 = 2131099842;
   public static int ID_2131099843 = 2131099843;
   public static int ID_2131099844 = 2131099844;
   public static int ID_2131099845 = 2131099845;
   public static int ID_2131099846 = 2131099846;
   public static int ID_2131099847 = 2131099847;
   public static int ID_2131099848 = 2131099848;
   public static int ID_2131099850 = 2131099850;
   public static int ID_2131099851 = 2131099851;
   public static int ID_2131099852 = 2131099852;
   public static int ID_2131099853 = 2131099853;
   public static int ID_2131099854 = 2131099854;
   public static int ID_2131099857 = 2131099857;
   public static int ID_2131099860 = 2131099860;
   public static int ID_2131099861 = 2131099861;
   public static int ID_2131099862 = 2131099862;
   public static int ID_2131099863 = 2131099863;
   public static int ID_2131099864 = 2131099864;
   public static int ID_2131099865 = 2131099865;
   public static int ID_2131099866 = 2131099866;
   public static int ID_2131099869 = 2131099869;
   public static int ID_2131099872 = 2131099872;
   public static int ID_2131099873 = 2131099873;
   public static int ID_2131099874 = 2131099874;
   public static int ID_2131099875 = 2131099875;
   public static int ID_2131099876 = 2131099876;
   public static int ID_2131099877 = 2131099877;
   public static int ID_2131099878 = 2131099878;
   public static int ID_2131099879 = 2131099879;
   public static int ID_2131099881 = 2131099881;
   public static int ID_2131099884 = 2131099884;
   public static int ID_2131099885 = 2131099885;
   public static int ID_2131099886 = 2131099886;
   public static int ID_2131099887 = 2131099887;
   public static int ID_2131099889 = 2131099889;
   /**
    * Low part 248 (0xF8) here follows 241 (0xF1). Every value stays below 0x7F070000, so all of
    * them keep 0x06 in bits 23 to 16.
    */
   public static int ID_2131099896 = 2131099896;
   public static int ID_2131099897 = 2131099897;
   public static int ID_2131099898 = 2131099898;
   public static int ID_2131099900 = 2131099900;
   public static int ID_2131099901 = 2131099901;
   public static int ID_2131099902 = 2131099902;
   public static int ID_2131099904 = 2131099904;
   public static int ID_2131099905 = 2131099905;
   public static int ID_2131099908 = 2131099908;
   public static int ID_2131099909 = 2131099909;
   public static int ID_2131099910 = 2131099910;
   public static int ID_2131099911 = 2131099911;
   public static int ID_2131099912 = 2131099912;
   public static int ID_2131099913 = 2131099913;
   public static int ID_2131099914 = 2131099914;
   public static int ID_2131099916 = 2131099916;
   public static int ID_2131099917 = 2131099917;
   public static int ID_2131099918 = 2131099918;
   public static int ID_2131099919 = 2131099919;
   public static int ID_2131099920 = 2131099920;
   public static int ID_2131099921 = 2131099921;
   public static int ID_2131099922 = 2131099922;
   public static int ID_2131099923 = 2131099923;
   public static int ID_2131099925 = 2131099925;
   public static int ID_2131099926 = 2131099926;
   public static int ID_2131099927 = 2131099927;
   public static int ID_2131099928 = 2131099928;
   public static int ID_2131099929 = 2131099929;
   public static int ID_2131099930 = 2131099930;
   public static int ID_2131099931 = 2131099931;
   public static int ID_2131099932 = 2131099932;
   public static int ID_2131099933 = 2131099933;
   public static int ID_2131099934 = 2131099934;
   public static int ID_2131099935 = 2131099935;
   public static int ID_2131099936 = 2131099936;
   public static int ID_2131099937 = 2131099937;
   public static int ID_2131099939 = 2131099939;
   public static int ID_2131099940 = 2131099940;
   public static int ID_2131099941 = 2131099941;
   public static int ID_2131099942 = 2131099942;
   public static int ID_2131099943 = 2131099943;
   /**
    * Low part 301 (0x12D) is the first one shown to need more than eight bits. It still fits in
    * the low 16 bits, which can hold up to 0xFFFF before a carry would change the 0x06 byte.
    */
   public static int ID_2131099949 = 2131099949;
   public static int ID_2131099950 = 2131099950;
   public static int ID_2131099954 = 2131099954;
   public static int ID_2131099955 = 2131099955;
   public static int ID_2131099956 = 2131099956;
   public static int ID_2131099957 = 2131099957;
   public static int ID_2131099958 = 2131099958;
   public static int ID_2131099959 = 2131099959;
   public static int ID_2131099960 = 2131099960;
   public static int ID_2131099961 = 2131099961;
   public static int ID_2131099962 = 2131099962;
   public static int ID_2131099963 = 2131099963;
   public static int ID_2131099964 = 2131099964;
   public static int ID_2131099965 = 2131099965;
   public static int ID_2131099966 = 2131099966;
   public static int ID_2131099968 = 2131099968;
   public static int ID_2131099969 = 2131099969;
   public static int ID_2131099970 = 2131099970;
   public static int ID_2131099971 = 2131099971;
   public static int ID_2131099972 = 2131099972;
   public static int ID_2131099973 = 2131099973;
   public static int ID_2131099974 = 2131099974;
   public static int ID_2131099975 = 2131099975;
   public static int ID_2131099976 = 2131099976;
   public static int ID_2131099977 = 2131099977;
   public static int ID_2131099979 = 2131099979;
   public static int ID_2131099980 = 2131099980;
   public static int ID_2131099981 = 2131099981;
   public static int ID_2131099983 = 2131099983;
   public static int ID_2131099985 = 2131099985;
   public static int ID_2131099986 = 2131099986;
   public static int ID_2131099988 = 2131099988;
   public static int ID_2131099989 = 2131099989;
   public static int ID_2131099991 = 2131099991;
   public static int ID_2131099994 = 2131099994;
   public static int ID_2131099995 = 2131099995;
   public static int ID_2131099996 = 2131099996;
   public static int ID_2131099997 = 2131099997;
   public static int ID_2131099998 = 2131099998;
   /**
    * 2131100001 − 2131099648 = 353 (0x161). The values 2131099999 and 2131100000, low parts 351
    * and 352, are not declared.
    */
   public static int ID_2131100001 = 2131100001;
   public static int ID_2131100002 = 2131100002;
   public static int ID_2131100003 = 2131100003;
   public static int ID_2131100004 = 2131100004;
   public static int ID_2131100005 = 2131100005;
   public static int ID_2131100006 = 2131100006;
   public static int ID_2131100008 = 2131100008;
   public static int ID_2131100009 = 2131100009;
   public static int ID_2131100010 = 2131100010;
   public static int ID_2131100011 = 2131100011;
   public static int ID_2131100012 = 2131100012;
   public static int ID_2131100013 = 2131100013;
   public static int ID_2131100014 = 2131100014;
   public static int ID_2131100015 = 2131100015;
   public static int ID_2131100016 = 2131100016;
   public static int ID_2131100017 = 2131100017;
   public static int ID_2131100018 = 2131100018;
   public static int ID_2131100019 = 2131100019;
   public static int ID_2131100020 = 2131100020;
   public static int ID_2131100021 = 2131100021;
   public static int ID_2131100022 = 2131100022;
   public static int ID_2131100023 = 2131100023;
   public static int ID_2131100024 = 2131100024;
   public static int ID_2131100029 = 2131100029;
   public static int ID_2131100030 = 2131100030;
   public static int ID_2131100032 = 2131100032;
   public static int ID_2131100034 = 2131100034;
   public static int ID_2131100035 = 2131100035;
   public static int ID_2131100036 = 2131100036;
   public static int ID_2131100039 = 2131100039;
   /**
    * This gives low part 412 (0x19C) after 391 (0x187), the widest gap in this class, with twenty
    * low parts left without a field.
    */
   public static int ID_2131100060 = 2131100060;
   public static int ID_2131100061 = 2131100061;
   public static int ID_2131100063 = 2131100063;
   public static int ID_2131100064 = 2131100064;
   public static int ID_2131100066 = 2131100066;
   public static int ID_2131100067 = 2131100067;
   public static int ID_2131100068 = 2131100068;
   public static int ID_2131100069 = 2131100069;
   public static int ID_2131100070 = 2131100070;
   public static int ID_2131100071 = 2131100071;
   public static int ID_2131100074 = 2131100074;
   public static int ID_2131100075 = 2131100075;
   public static int ID_2131100076 = 2131100076;
   public static int ID_2131100078 = 2131100078;
   public static int ID_2131100084 = 2131100084;
   public static int ID_2131100086 = 2131100086;
   /**
    * The last and largest value, 2131100087, is 0x7F0601B7, low part 439. Because the top byte
    * 0x7F is below 0x80, every value here is a positive int.
    */
   public static int ID_2131100087 = 2131100087;
}
