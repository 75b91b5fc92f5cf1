package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 邮箱返回意图
 */
public class EmailIntents {


    /**
     * Opens a chooser for composing a mail to tAddress, with tSubject as the subject and "Support" as
     * the chooser title.
     */
    public static void sendEmail(Activity tActivity,String tAddress,String tSubject) {
        Intent tIntent = new Intent(Intent.ACTION_SENDTO);
        tIntent.setType("plain/text");
        Uri tData = Uri.parse("mailto:" + tAddress);
        tIntent.setData(tData);
        tIntent.putExtra(Intent.EXTRA_SUBJECT, tSubject);
        tActivity.startActivity(Intent.createChooser(tIntent, "Support"));
    }
}
