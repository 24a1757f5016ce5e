/*
 * Shows a help screen with a collapsible FAQ list, a collapsible terms section and two ways to
 * contact support. onCreate hands the parallel faqQuestions and faqAnswers arrays to a FaqAdapter.
 * It wires both toggles to flip their section between VISIBLE and GONE and to swap the arrow icon.
 * It also builds support messages from the user id, mobile and email stored in loginPrefs. The
 * WhatsApp card opens a prefilled chat link in the com.whatsapp package, and the mail card opens a
 * chooser for a send intent with recipient, subject and body filled in.
 */
package com.dramebex.forgames.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.contest.actions.FaqAdapter;
import app.contest.callbacks.BaseActivity;

import com.dramebex.forgames.R;

import java.net.URLEncoder;

public class HelpActivity extends BaseActivity {
    public ImageButton backButton;
    public CardView whatsappCard, gmailCard;
    public TextView faqToggle, termsToggle, termsDescription;
    public ExpandableListView faqList;
    public ExpandableListAdapter faqAdapter;
    /**
     * Parallel to faqAnswers: entry i here is answered by entry i there. Both arrays hold 8
     * entries, so a new question needs its answer added at the same index.
     */
    public String[] faqQuestions = {
            "How to join the Contest?",
            "How will I get my prize?",
            "Is my registered details are secured with you?",
            "How to Redeem collected coins?",
            "Where can I find my trasactions(debited and credited coins)?",
            "How can I contact your team?",
            "How to Increse coins?",
            "How to check result of particular contest?"
    };
    /**
     * Must stay in the same order and length as faqQuestions, because FaqAdapter receives the two
     * arrays together.
     */
    public String[] faqAnswers = {
            "Its just simple as a piece of cake, after login check the live available contest from list and pick the contest you want to join then press button 'JOIN' on the bottom right corner & you are DONE.",
            "First of all check the result of contest in 'My Contest', and if you are winner our team will contact you on your registered mobile number or mail id then further process will be done.",
            "Obviously, No need to worry, we just need your detail for good management and to provide better service to you, other than that we do not user your details anywhere.",
            "Go to Redeem Coins option in the left drawer, you can redeem your coins there, once your redeem processed successfully you will get notification in notification section.",
            "Just check out 'My Transaction' section after login, you can check your debited transaction in red & credited one in green.",
            "Go to the 'Help' section in left drawer and you can find the option of direct contact via whatsapp and mail, our executive will get back to you as soon as possible.",
            "Collect your weekly and daily reward in 'Earn Coins' section and get in touch with our upcoming reward offer for more coins and keep your notification on for the app foe latest updates.",
            "Once you Joined the contest, you can find 'Result' button on contest card, you can check result there & you can also get the same from info button on the contest card."
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android rejects feature requests once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_help);
        backButton = findViewById(R.id.iv_back);
        whatsappCard = findViewById(R.id.cv_wa);
        gmailCard = findViewById(R.id.cv_gmail);
        faqToggle = findViewById(R.id.tv_faq);
        termsToggle = findViewById(R.id.tv_tandc);
        termsDescription = findViewById(R.id.tv_tandcdesc);
        faqList = findViewById(R.id.expandableListView);

        faqAdapter = new FaqAdapter(this,faqQuestions,faqAnswers);
        faqList.setAdapter(faqAdapter);

        // Any state other than VISIBLE, including INVISIBLE, counts as closed. A click on a closed
        // list opens it and shows the expand_less arrow; a click on an open list hides it with
        // GONE and shows expand_more.
        faqToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(faqList.getVisibility() == View.VISIBLE){
                    faqList.setVisibility(View.GONE);
                    faqToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_expand_more),null,null,null);
                }else{
                    faqList.setVisibility(View.VISIBLE);
                    faqToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_expand_less),null,null,null);
                }
            }
        });

        // Applies the same toggle rule as the FAQ to the terms description text.
        termsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termsDescription.getVisibility() == View.VISIBLE){
                    termsDescription.setVisibility(View.GONE);
                    termsToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_expand_more),null,null,null);
                }else{
                    termsDescription.setVisibility(View.VISIBLE);
                    termsToggle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_expand_less),null,null,null);
                }
            }
        });

        whatsappCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty unless WhatsApp is installed. The toast at the end is reached when
                // the package check fails or when building or starting the intent throws.
                String message = "";
                if (isPackageInstalled("com.whatsapp")) {
                    // Missing prefs values appear as "0" in the message, so a guest sends id,
                    // mobile and email all as "0".
                    String uid = loginPrefs.getString("stored_userid", "0");
                    String umobile = loginPrefs.getString("stored_mono", "0");
                    String uemail = loginPrefs.getString("stored_email", "0");
                    StringBuilder mgbuilder = new StringBuilder("PRIZEARENA SUPPORT\n");
                    mgbuilder.append("User Id: " + uid);
                    mgbuilder.append("\nUser Mobile: " + umobile);
                    mgbuilder.append("\nUser Email: " + uemail);
                    mgbuilder.append("\nQuestion: Write your Questions Here");
                    message = mgbuilder.toString();
                    PackageManager pm = getPackageManager();

                    Intent waIntent = new Intent(Intent.ACTION_VIEW);

                    try {
                        // using the hyperlink to send message without saving contact
                        String url = "https://api.whatsapp.com/send?phone=" + "+910000000000" + "&text=" + URLEncoder.encode(message, "UTF-8");
                        // The encoded text keeps the message's spaces and line breaks intact
                        // inside the link's text parameter. setPackage restricts the view intent
                        // to the com.whatsapp package rather than a browser.
                        waIntent.setPackage("com.whatsapp");
                        waIntent.setData(Uri.parse(url));
                        // resolveActivity guards startActivity. When nothing resolves, nothing
                        // opens, and the return below still skips the toast.
                        if (waIntent.resolveActivity(pm) != null) {
                            startActivity(waIntent);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showToast("Whatsapp Not Installed");
            }
        });

        // Builds the same user details as the WhatsApp message, without its header line, as the
        // body of a mail draft.
        gmailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = "";
                String uid = loginPrefs.getString("stored_userid", "0");
                String umobile = loginPrefs.getString("stored_mono", "0");
                String uemail = loginPrefs.getString("stored_email", "0");
                String usubject = "PrizeArena Support";
                String uto = "support@mail.example";
                StringBuilder mgbuilder = new StringBuilder("User Id: " + uid);
                mgbuilder.append("\nUser Mobile: " + umobile);
                mgbuilder.append("\nUser Email: " + uemail);
                mgbuilder.append("\nQuestion: Write your Questions Here");
                body = mgbuilder.toString();
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the matching apps to those that handle mail
                // messages. EXTRA_EMAIL takes an array of recipients, here holding one.
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{uto});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, usubject);
                mailIntent.putExtra(Intent.EXTRA_TEXT, body);
                try {
                    // The chooser lets the user pick a mail app each time. If no activity can
                    // handle the intent, ActivityNotFoundException is caught and a toast explains
                    // why.
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    showToast("There are no email clients installed.");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
