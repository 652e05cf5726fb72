/*
 * Holds public static int resource ID fields named ID_ plus their own decimal value, each packing
 * 0x7F in the top byte, 0x08 in the next byte and a varying low 16 bits. The first value,
 * 2131230720, is 0x7F080000, since 2130706432 + 8 × 65536 = 2131230720. The fields are listed in
 * ascending order of value.
 */
package res;

/**
 * Abstract and free of instance members, the class only groups static fields, and these are read
 * through the class name. The fields are not final, so they are not compile-time constants and
 * cannot serve as switch case labels.
 */
public abstract class ResourceIdsType08 {
   // Resource IDs of package 0x7F, type 0x08
   public static int ID_2131230720 = 2131230720;
   /**
    * 2131230723 is 0x7F080003, low part 3, so low parts 1 and 2 are not declared.
    */
   public static int ID_2131230723 = 2131230723;
   public static int ID_2131230724 = 2131230724;
   public static int ID_2131230725 = 2131230725;
   public static int ID_2131230727 = 2131230727;
   public static int ID_2131230728 = 2131230728;
   public static int ID_2131230730 = 2131230730;
   public static int ID_2131230731 = 2131230731;
   public static int ID_2131230734 = 2131230734;
   public static int ID_2131230735 = 2131230735;
   public static int ID_2131230736 = 2131230736;
   public static int ID_2131230738 = 2131230738;
   public static int ID_2131230739 = 2131230739;
   public static int ID_2131230742 = 2131230742;
   public static int ID_2131230743 = 2131230743;
   public static int ID_2131230744 = 2131230744;
   public static int ID_2131230745 = 2131230745;
   public static int ID_2131230746 = 2131230746;
   public static int ID_2131230747 = 2131230747;
   public static int ID_2131230748 = 2131230748;
   public static int ID_2131230749 = 2131230749;
   public static int ID_2131230750 = 2131230750;
   public static int ID_2131230751 = 2131230751;
   public static int ID_2131230752 = 2131230752;
   public static int ID_2131230753 = 2131230753;
   public static int ID_2131230754 = 2131230754;
   public static int ID_2131230755 = 2131230755;
   public static int ID_2131230756 = 2131230756;
   public static int ID_2131230758 = 2131230758;
   public static int ID_2131230760 = 2131230760;
   public static int ID_2131230761 = 2131230761;
   public static int ID_2131230762 = 2131230762;
   /**
    * Low part 47 (0x2F) follows 42 (0x2A) on the line before, leaving 43 through 46 without a
    * field.
    */
   public static int ID_2131230767 = 2131230767;
   public static int ID_2131230771 = 2131230771;
   public static int ID_2131230772 = 2131230772;
   public static int ID_2131230773 = 2131230773;
   public static int ID_2131230774 = 2131230774;
   public static int ID_2131230775 = 2131230775;
   public static int ID_2131230776 = 2131230776;
   public static int ID_2131230777 = 2131230777;
   public static int ID_2131230779 = 2131230779;
   public static int ID_2131230780 = 2131230780;
   public static int ID_2131230782 = 2131230782;
   public static int ID_2131230783 = 2131230783;
   public static int ID_2131230784 = 2131230784;
   public static int ID_2131230785 = 2131230785;
   public static int ID_2131230786 = 2131230786;
   public static int ID_2131230788 = 2131230788;
   public static int ID_2131230789 = 2131230789;
   public static int ID_2131230791 = 2131230791;
   public static int ID_2131230792 = 2131230792;
   public static int ID_2131230793 = 2131230793;
   public static int ID_2131230795 = 2131230795;
   public static int ID_2131230796 = 2131230796;
   public static int ID_2131230797 = 2131230797;
   public static int ID_2131230798 = 2131230798;
   public static int ID_2131230801 = 2131230801;
   public static int ID_2131230803 = 2131230803;
   public static int ID_2131230805 = 2131230805;
   public static int ID_2131230806 = 2131230806;
   public static int ID_2131230808 = 2131230808;
   public static int ID_2131230809 = 2131230809;
   public static int ID_2131230810 = 2131230810;
   public static int ID_2131230811 = 2131230811;
   public static int ID_2131230812 = 2131230812;
   public static int ID_2131230813 = 2131230813;
   public static int ID_2131230814 = 2131230814;
   public static int ID_2131230815 = 2131230815;
   public static int ID_2131230816 = 2131230816;
   public static int ID_2131230819 = 2131230819;
   public static int ID_2131230824 = 2131230824;
   public static int ID_2131230826 = 2131230826;
   public static int ID_2131230827 = 2131230827;
   public static int ID_2131230828 = 2131230828;
   public static int ID_2131230830 = 2131230830;
   public static int ID_2131230831 = 2131230831;
   public static int ID_2131230833 = 2131230833;
   public static int ID_2131230835 = 2131230835;
   public static int ID_2131230836 = 2131230836;
   public static int ID_2131230837 = 2131230837;
   public static int ID_2131230838 = 2131230838;
   public static int ID_2131230839 = 2131230839;
   public static int ID_2131230840 = 2131230840;
   public static int ID_2131230841 = 2131230841;
   public static int ID_2131230842 = 2131230842;
   /**
    * 2131230849 − 2131230720 = 129 (0x81), which jumps over 123 through 128 after low part 122.
    */
   public static int ID_2131230849 = 2131230849;
   public static int ID_2131230851 = 2131230851;
   public static int ID_2131230852 = 2131230852;
   public static int ID_2131230853 = 2131230853;
   public static int ID_2131230854 = 2131230854;
   public static int ID_2131230856 = 2131230856;
   public static int ID_2131230857 = 2131230857;
   /**
    * The largest value, 2131230858, is 0x7F08008A, low part 138.
    */
   public static int ID_2131230858 = 2131230858;
}
