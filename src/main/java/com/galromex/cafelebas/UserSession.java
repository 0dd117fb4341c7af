/*
 * Holds the signed-in user's and chosen child's details as static fields that every screen reads;
 * mode starts at 0.
 */
package com.galromex.cafelebas;

import org.joda.time.LocalDate;

public class UserSession {
	public static int mode = 0;
	public static int userId;
	public static String userName;
	public static String userWorkDays;
	public static int userGenderId;
	public static String childName;
	public static LocalDate birthDate;
	public static int genderId;
	public static LocalDate startDate;
	public static String workDays;
}
