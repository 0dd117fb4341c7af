/*
 * Describes one navigation drawer entry (id, title, icon) and builds the shared static list of
 * entries that the drawer shows. populate rebuilds that list from UserSession: mode 0 gives
 * first-person titles, while any other mode puts the child's name first and picks gendered titles
 * by genderId. Entry ids do not follow list order, so positions and ids differ: the entry at
 * position 1 has id 4.
 */
package com.galromex.cafelebas;

import android.content.Context;

import java.util.ArrayList;

public class DrawerItem{
	
	private int id;
	private String title;
	private int iconResId;
	/**
	 * Stored by the four-argument constructor but never read here.
	 */
	@SuppressWarnings("unused") private int flags;
	
	/**
	 * Raw list of DrawerItem, replaced by a new list on every populate call and null until the
	 * first call.
	 */
	public static ArrayList items;
	
	public DrawerItem(int id, String title, int iconResId){
		
		// Entries built this way have flags 0.
		this(id, title, iconResId, 0);
		
	}
	
	public DrawerItem(int id, String title, int iconResId, int flags){
		
		this.id = id;
		this.title = title;
		this.iconResId = iconResId;
		this.flags = flags;
		
	}
	
	public static void populate(Context context){
		
		// A new list rather than clearing the old one, so an adapter built on the old list keeps
		// the old entries.
		items = new ArrayList();
		
		// All branches add the same ids in the same order; only the first title and the gendered
		// wording change.
		if(UserSession.mode==0){
        
			items.add(new DrawerItem(0, AppStrings.initialize(context).getLocalizedString(R.string.DrawerMyself), R.drawable.ic_menu_user));
			items.add(new DrawerItem(4, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatClothingsIHave), R.drawable.ic_menu_clothings));
			items.add(new DrawerItem(2, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToWear), R.drawable.ic_menu_cloth));
			items.add(new DrawerItem(3, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhereWillIGo), R.drawable.ic_menu_place));
			items.add(new DrawerItem(1, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToDo), R.drawable.ic_menu_do));
			items.add(new DrawerItem(5, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatIWeared), R.drawable.ic_menu_weared));
			// The payment entry (id 6) appears only for non-premium users, so each later entry
			// moves up one position when it is absent: settings sits at position 7 with it and 6
			// without.
			if(!BillingManager.readPremiumStatus(context))
				items.add(new DrawerItem(6, AppStrings.initialize(context).getLocalizedString(R.string.DrawerPayment), R.drawable.ic_menu_buy));
			items.add(new DrawerItem(7, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSettings), R.drawable.ic_menu_setting));
			items.add(new DrawerItem(10, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSendApp), R.drawable.ic_menu_share));
			items.add(new DrawerItem(8, AppStrings.initialize(context).getLocalizedString(R.string.DrawerAbout), R.drawable.ic_menu_info));
			items.add(new DrawerItem(9, AppStrings.initialize(context).getLocalizedString(R.string.DrawerOtherProducts), R.drawable.ic_menu_other_product));
			items.add(new DrawerItem(11, AppStrings.initialize(context).getLocalizedString(R.string.DrawerFeedback), R.drawable.ic_menu_feedback));
		
        }else{
        	// genderId 0 selects the "He" strings; any other value selects "She".
        	if(UserSession.genderId==0){
        		
        		// The child's name goes through reshapeText instead of the string table, so this
        		// title comes from UserSession, not from resources.
        		items.add(new DrawerItem(0, AppStrings.initialize(context).reshapeText(UserSession.childName), R.drawable.ic_menu_user));
    			items.add(new DrawerItem(4, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatClothingsHeHave), R.drawable.ic_menu_clothings));
    			items.add(new DrawerItem(2, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToWearChild), R.drawable.ic_menu_cloth));
    			items.add(new DrawerItem(3, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhereWillHeGo), R.drawable.ic_menu_place));
    			items.add(new DrawerItem(1, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToDo), R.drawable.ic_menu_do));
    			items.add(new DrawerItem(5, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatHeWeared), R.drawable.ic_menu_weared));
    			if(!BillingManager.readPremiumStatus(context))
    				items.add(new DrawerItem(6, AppStrings.initialize(context).getLocalizedString(R.string.DrawerPayment), R.drawable.ic_menu_buy));
    			items.add(new DrawerItem(7, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSettings), R.drawable.ic_menu_setting));
    			items.add(new DrawerItem(10, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSendApp), R.drawable.ic_menu_share));
    			items.add(new DrawerItem(8, AppStrings.initialize(context).getLocalizedString(R.string.DrawerAbout), R.drawable.ic_menu_info));
    			items.add(new DrawerItem(9, AppStrings.initialize(context).getLocalizedString(R.string.DrawerOtherProducts), R.drawable.ic_menu_other_product));
    			items.add(new DrawerItem(11, AppStrings.initialize(context).getLocalizedString(R.string.DrawerFeedback), R.drawable.ic_menu_feedback));
    		
        	}else{
        		
        		items.add(new DrawerItem(0, AppStrings.initialize(context).reshapeText(UserSession.childName), R.drawable.ic_menu_user));
    			items.add(new DrawerItem(4, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatClothingsSheHave), R.drawable.ic_menu_clothings));
    			items.add(new DrawerItem(2, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToWearChild), R.drawable.ic_menu_cloth));
    			items.add(new DrawerItem(3, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhereWillSheGo), R.drawable.ic_menu_place));
    			items.add(new DrawerItem(1, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatToDo), R.drawable.ic_menu_do));
    			items.add(new DrawerItem(5, AppStrings.initialize(context).getLocalizedString(R.string.DrawerWhatSheWeared), R.drawable.ic_menu_weared));
    			if(!BillingManager.readPremiumStatus(context))
    				items.add(new DrawerItem(6, AppStrings.initialize(context).getLocalizedString(R.string.DrawerPayment), R.drawable.ic_menu_buy));
    			items.add(new DrawerItem(7, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSettings), R.drawable.ic_menu_setting));
    			items.add(new DrawerItem(10, AppStrings.initialize(context).getLocalizedString(R.string.DrawerSendApp), R.drawable.ic_menu_share));
    			items.add(new DrawerItem(8, AppStrings.initialize(context).getLocalizedString(R.string.DrawerAbout), R.drawable.ic_menu_info));
    			items.add(new DrawerItem(9, AppStrings.initialize(context).getLocalizedString(R.string.DrawerOtherProducts), R.drawable.ic_menu_other_product));
    			items.add(new DrawerItem(11, AppStrings.initialize(context).getLocalizedString(R.string.DrawerFeedback), R.drawable.ic_menu_feedback));
        		
        	}
        }	
		
	}
	
	public int getId(){
		return id;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int getIconResId(){
		return iconResId;
	}
	
}
