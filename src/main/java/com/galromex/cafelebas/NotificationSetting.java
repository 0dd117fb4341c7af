/*
 * In-memory form of one row of the Notification table, holding the event links, reminder time, an
 * offset of timeDif units of the kind picked by difUnitId, and the default flag with its linked
 * default row. save writes it back: an insert when notificationId is null, after which it adopts
 * the new row's id, or an update of every column by id otherwise. The public context must be set
 * before save, since neither constructor sets it.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.database.Cursor;

public class NotificationSetting {
	public Context context;
	Integer notificationId;
	
	Integer eventId;
	Long dateTime;
	Integer regularEventId;
	Long remindDateTime;
	int isSystem;
	Integer isDone;
	int timeDif;
	int difUnitId;
	int reminderTypeId;
	Long time;
	/**
	 * 1 marks a default; NotificationRowAdapter checks the row's box only when this equals 1.
	 */
	int isDefault;
	/**
	 * Id of the row that NotificationToggleListener inserts when the default is turned on, and
	 * null after it is turned off.
	 */
	Integer defaultNotificationId;
	
	/**
	 * Indexed by difUnitId; each entry is looked up as a string resource name for display.
	 */
	public static String[] unitNames = {"Minutes", "Hours", "Days"};
	/**
	 * One minute, one hour and one day in milliseconds: 60,000, 3,600,000 and 86,400,000. Each
	 * product is computed in int and then widened, and the largest still fits in an int.
	 */
	public static long[] unitMillis = {1000 * 60, 1000 * 60 * 60, 1000 * 60 * 60 * 24};
	/**
	 * Indexed by reminderTypeId, so only ids 0 and 1 have names.
	 */
	public static String[] reminderTypeNames = {"ToGo", "ToMakeMyClothingsReady"};
	
	public NotificationSetting()
	{
		
	}
	
	/**
	 * The parameters take regularEventId before dateTime, unlike the order in which the fields are
	 * declared.
	 */
	public NotificationSetting(Integer notificationId, Integer eventId, Integer regularEventId, Long dateTime, Long remindDateTime, int isSystem, Integer isDone, int timeDif, int difUnitId, int reminderTypeId, Long time, int isDefault, Integer defaultNotificationId)
	{
		this.notificationId = notificationId;
		this.eventId = eventId;
		this.regularEventId = regularEventId;
		this.dateTime = dateTime;
		this.remindDateTime = remindDateTime;
		this.isSystem = isSystem;
		this.isDone = isDone;
		this.timeDif = timeDif;
		this.difUnitId = difUnitId;
		this.reminderTypeId = reminderTypeId;
		this.time = time;
		this.isDefault = isDefault;
		this.defaultNotificationId = defaultNotificationId;
	}
	
	public void setDateTime(Long dt)
	{
		dateTime = dt;
	}
	
	public void setRegularEventId(Integer regularEventId)
	{
		this.regularEventId = regularEventId;
	}
	
	public void setEventId(Integer eventId)
	{
		this.eventId = eventId;
	}
	
	public void setIsDefault(int f)
	{
		isDefault = f;
	}
	public void setRemindDateTime(Long val)
	{
		remindDateTime = val;
	}
	
	public Integer getNotificationId()
	{
		return notificationId;
	}
	
	public Integer getEventId()
	{
		return eventId;
	}
	
	public Long getRemindDateTime()
	{
		return remindDateTime;
	}
	
	public void setDefaultNotificationId(Integer defaultNotificationId)
	{
		this.defaultNotificationId = defaultNotificationId;		
	}
	
	public int getTimeDif()
	{
		return timeDif;
	}
	
	public int getDifUnitId()
	{
		return difUnitId;
	}
	
	public int getReminderTypeId()
	{
		return reminderTypeId;
	}
	
	public Long getTime()
	{
		return time;
	}
	
	public void setTime(Long val)
	{
		time = val;
	}
	
	public void save()
	{
		if(notificationId == null)
		{
			DatabaseHolder dbHolder = new DatabaseHolder();
			AssetDatabase.executeWithArgs(context, "INSERT INTO Notification (EventID, RegularEventID, DateTime, "
					+ "RemindDateTime, IsSystem, IsDone, TimeDif, DifUnitID, ReminderTypeID, Time, IsDefault, DefaultNotificationID) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{eventId, regularEventId, dateTime, remindDateTime, isSystem, isDone, timeDif, difUnitId,
				reminderTypeId, time, isDefault, defaultNotificationId});
			
			// Takes the largest ID as the row just inserted, so later saves of this object go
			// through the update branch.
			Cursor cursor = AssetDatabase.query(context, "SELECT ID FROM Notification ORDER BY ID DESC", dbHolder);
			cursor.moveToFirst();
			notificationId = cursor.getInt(0);
			
			cursor.close();
			dbHolder.database.close();
		}
		else
		{
			AssetDatabase.executeWithArgs(context, "UPDATE Notification SET EventID=?, RegularEventID=?, DateTime=?, "
					+ "RemindDateTime=?, IsSystem=?, IsDone=?, TimeDif=?, DifUnitID=?, ReminderTypeID=?, Time=?, IsDefault=?, DefaultNotificationID=? "
					+ "WHERE ID=?",
					new Object[]{eventId, regularEventId, dateTime, remindDateTime, isSystem, isDone, timeDif, difUnitId,
				reminderTypeId, time, isDefault, defaultNotificationId, notificationId});
		}
		
	}
}
