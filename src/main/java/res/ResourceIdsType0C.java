/*
 * Holds six non-final static int fields whose values pack 0x7F, 0x0C and low parts 0x23 through
 * 0x35.
 */
package res;

public abstract class ResourceIdsType0C {
   // Resource IDs of package 0x7F, type 0x0C
   public static int ID_2131492899 = 2131492899;
   public static int ID_2131492900 = 2131492900;
   public static int ID_2131492912 = 2131492912;
   public static int ID_2131492913 = 2131492913;
   public static int ID_2131492916 = 2131492916;
   public static int ID_2131492917 = 2131492917;
}
