/*
 * Immutable value holding a day, month and year with no range checks; equality and hashing use all
 * three fields, so equal dates behave as the same map key.
 */
package ru.pelraro.addressbook.backup.server;

public final class BirthDate {
   private final int day;
   private final int month;
   private final int year;
   
   public BirthDate(int day, int month, int year) {
      this.day = day;
      this.month = month;
      this.year = year;
   }
   
   public final int getDay() {
      return this.day;
   }

   public final int getMonth() {
      return this.month;
   }

   public final int getYear() {
      return this.year;
   }

   /**
    * The same reference is equal at once; null or any other type is unequal.
    */
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof BirthDate) {
            BirthDate that = (BirthDate)other;
            return this.day == that.day && this.month == that.month && this.year == that.year;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Folds the fields with multiplier 31, e.g. 1, 2, 2000 gives (1*31+2)*31+2000 = 3023.
      int result = this.day;
      result = result * 31 + this.month;
      result = result * 31 + this.year;
      return result;
   }

   public String toString() {
      return "BirthDateNwDto(day=" + this.day + ", month=" + this.month + ", year=" + this.year + ')';
   }
}
