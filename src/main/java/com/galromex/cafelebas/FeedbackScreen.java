/*
 * Sets up the feedback screen and sends messages. setUp stores the activity, view and helpers in
 * static fields, labels and styles the widgets, and attaches FeedbackClickListener. sendFeedback
 * builds a GET URL holding the SDK level, the app version code and the encoded text, then hands it
 * to SendMessageTask with a TextFetcher given a FeedbackResultCallback. The listener and the
 * callback read these static fields, so setUp must run before any send.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedbackScreen
{
	/**
	 * Static state shared with FeedbackClickListener and FeedbackResultCallback; each call to
	 * setUp replaces it.
	 */
	static Activity activity;
	static View view;
	static android.support.v4.app.FragmentManager fragmentManager;
	static AppStrings strings;
	static AppSettings fonts;

	static TextView feedbackText;
	static EditText messageInput;
	static Button sendButton;
		
	public static void setUp(android.support.v4.app.FragmentActivity act, View v, android.support.v4.app.FragmentManager f)
	{
		activity = act;
		view = v;
		fragmentManager = f;
		
        strings = AppStrings.initialize(act);
        fonts = AppSettings.initialize(act);
		
        feedbackText = (TextView) v.findViewById(R.id.FeedbackTextView);
        messageInput = (EditText) v.findViewById(R.id.MessageEditText);
        sendButton = (Button) v.findViewById(R.id.SendButton);
        
        fonts.applyTypefaceAndSize(feedbackText);
        fonts.applyTypefaceAndSize(messageInput);
        // The button gets the typeface only, not the text size.
        fonts.applyTypeface(sendButton);

        feedbackText.setText(strings.getLocalizedString(R.string.FeedbackText));
        messageInput.setHint(strings.getLocalizedString(R.string.YourMessage));
        sendButton.setText(strings.getLocalizedString(R.string.Send));
        
        sendButton.setOnClickListener(new FeedbackClickListener());
	}

	static void sendFeedback(String message)
	{
		String url;
		
		int androidVersion = Build.VERSION.SDK_INT;
		
		PackageManager pm = activity.getPackageManager();
		// Stays 0 when the package info lookup fails, so the request then carries av=0.
		int versionCode = 0;
	    try 
	    {
	        PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
	        versionCode = packageInfo.versionCode;
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	        e.printStackTrace();
	    }

	    // Spaces and line breaks are sent as %20; everything else is percent-encoded
	    String encodedMessage;
	    try
	    {
	        // Newlines become spaces first. URLEncoder turns each space into '+', which is then
	        // changed to %20, so "hi there" becomes "hi%20there". A literal plus in the message is
	        // already encoded as %2B, so the replace only affects spaces.
	        encodedMessage = URLEncoder.encode(message.replace("\n", " "), "UTF-8").replace("+", "%20");
	    }
	    catch (UnsupportedEncodingException e)
	    {
	        // The fallback escapes only spaces and newlines; all other characters go into the URL
	        // unchanged.
	        encodedMessage = message.replace(" ", "%20").replace("\n", "%20");
	    }

	    url = "http://feedback.example:8091/Service/Feedback"
	    		+ "?al=" + androidVersion
	    		+ "&av=" + versionCode
	    		+ "&t=" + encodedMessage;
		
		TextFetcher tf = new TextFetcher(activity, new FeedbackResultCallback(), true);
		SendMessageTask task = new SendMessageTask(tf);
		task.execute(new String[]{url});
	}
}
