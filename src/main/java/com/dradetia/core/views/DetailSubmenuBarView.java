/*
 * A horizontal bar of image buttons for an event's links: website, tickets, phone and directions,
 * always checked in that order. A button is added only when its action is enabled in linkTypes and
 * the matching field of eventDetails is not empty. The whole bar is built in the five-argument
 * constructor. The attribute constructor builds no buttons and leaves settings, eventDetails and
 * skinPath unset. Each button is sized from its skin image through createButtonParams. The click
 * handlers cast the context to Activity or BaseFragmentActivity, so the bar must be created with
 * such a context.
 */
package com.dradetia.core.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dradetia.core.EventApplication;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.fragments.dialogs.PhoneDialogFragment;
import com.dradetia.core.menu.ItemAction;
import com.dradetia.core.models.EventItem;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

public class DetailSubmenuBarView extends LinearLayout{
    private SettingsStore settings;
    /**
     * Every button after the website button is added only while the running count is at most this
     * value.
     */
    private final int maxButtons = 4;
    private EventItem eventDetails;
    private String linkTypes;
    private Context context;

    private String skinPath;

    public DetailSubmenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DetailSubmenuBarView(Context context, String skinName, SettingsStore settings, String linkTypes, EventItem eventDetails) {
        super(context);
        this.settings = settings;
        this.linkTypes = linkTypes;
        this.context = context;
        this.eventDetails = eventDetails;

        // Template for skin image files; formatting it with a file name gives that file's full
        // path.
        skinPath = FileUtils.getDirectory(this.context, "skins", false, true).getPath() + "/" + skinName + "/%1$s";

        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);
        addLinkButtons();
    }

    private void addLinkButtons() {
        int numButtons = 0;

        // Real display metrics go to setTargetDensity so that each bitmap's intrinsic size, and so
        // the button size, is computed for this screen's density.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // ahora vamos a construir los botones segun los links que se soporten
        if (SettingsStore.isEnabled(linkTypes, ItemAction.GoToSite)
                && !StringUtils.isEmpty(eventDetails.websiteUrl)) {
            Resources res = EventApplication.getInstance().getResources();
            BitmapDrawable websiteDrawable = new BitmapDrawable(res, String.format(skinPath, "button_linkbar_website.png"));
            websiteDrawable.setTargetDensity(metrics);

            if (websiteDrawable != null) {
                LinearLayout.LayoutParams buttonParams = createButtonParams(websiteDrawable);
                GenericImageViewButton websiteButton = new GenericImageViewButton(context, GenericImageViewButton.ButtonMode.Tap, websiteDrawable);
                websiteButton.setId(ResourceIds.Id.detail_button_web);

                websiteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the event's website through the shared URL helper, which needs the
                        // Activity context.
                        DisplayUtils.openUrl((Activity)DetailSubmenuBarView.this.context, eventDetails.websiteUrl);
                    }
                });

                addView(websiteButton, buttonParams);
                numButtons++;
            }
        }

        if (SettingsStore.isEnabled(linkTypes, ItemAction.GoToTickets)
                && !StringUtils.isEmpty(eventDetails.ticketUrl)) {
            Resources res = EventApplication.getInstance().getResources();
            BitmapDrawable ticketsDrawable = new BitmapDrawable(res, String.format(skinPath, "button_linkbar_tickets.png"));
            ticketsDrawable.setTargetDensity(metrics);

            if (ticketsDrawable != null) {
                LinearLayout.LayoutParams buttonParams = createButtonParams(ticketsDrawable);
                GenericImageViewButton ticketsButton = new GenericImageViewButton(context, GenericImageViewButton.ButtonMode.Tap, ticketsDrawable);
                ticketsButton.setId(ResourceIds.Id.detail_button_ticket);

                ticketsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the website button, but with the ticket URL.
                        DisplayUtils.openUrl((Activity)DetailSubmenuBarView.this.context, eventDetails.ticketUrl);
                    }
                });

                if (numButtons <= maxButtons) {
                    addView(ticketsButton, buttonParams);
                    numButtons++;
                }
            }
        }

        if (SettingsStore.isEnabled(linkTypes, ItemAction.DialPhone)
                && !StringUtils.isEmpty(eventDetails.phoneNumber)) {
            Resources res = EventApplication.getInstance().getResources();
            BitmapDrawable phoneDrawable = new BitmapDrawable(res, String.format(skinPath, "button_linkbar_phone.png"));
            phoneDrawable.setTargetDensity(metrics);

            if (phoneDrawable != null) {
                LinearLayout.LayoutParams buttonParams = createButtonParams(phoneDrawable);
                GenericImageViewButton phoneButton = new GenericImageViewButton(context, GenericImageViewButton.ButtonMode.Tap, phoneDrawable);
                phoneButton.setId(ResourceIds.Id.detail_button_phone);

                phoneButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows a dialog fragment holding the number, under the tag "dialog",
                        // instead of dialing at once.
                        PhoneDialogFragment newFragment = PhoneDialogFragment.newInstance(eventDetails.phoneNumber);

                        newFragment.show(((BaseFragmentActivity)DetailSubmenuBarView.this.context).getSupportFragmentManager(), "dialog");
                    }
                });

                if (numButtons <= maxButtons) {
                    addView(phoneButton, buttonParams);
                    numButtons++;
                }
            }
        }

        if (SettingsStore.isEnabled(linkTypes, ItemAction.GetDirections)
                && !StringUtils.isEmpty(eventDetails.directionsUrl)) {
            Resources res = EventApplication.getInstance().getResources();
            BitmapDrawable directionDrawable = new BitmapDrawable(res, String.format(skinPath, "button_linkbar_directions.png"));
            directionDrawable.setTargetDensity(metrics);

            if (directionDrawable != null) {
                LinearLayout.LayoutParams buttonParams = createButtonParams(directionDrawable);
                GenericImageViewButton directionsButton = new GenericImageViewButton(context, GenericImageViewButton.ButtonMode.Tap, directionDrawable);
                directionsButton.setId(ResourceIds.Id.detail_button_directions);

                directionsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the "saddr=Current%20Location&" parameter and writes the result
                        // back into eventDetails, so later taps and other holders of the object
                        // see the shortened URL.
                        eventDetails.directionsUrl = eventDetails.directionsUrl.replace("saddr=Current%20Location&", "");

                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(eventDetails.directionsUrl));
                        // The intent names the Google Maps activity explicitly, so startActivity
                        // throws ActivityNotFoundException when that app is not installed.
                        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                        DetailSubmenuBarView.this.context.startActivity(intent);
                    }
                });

                if (numButtons <= maxButtons) {
                    addView(directionsButton, buttonParams);
                    numButtons++;
                }
            }
        }
    }

    /**
     * Builds layout params from the drawable's intrinsic size. Only at a density of exactly 1.5 is
     * the size scaled by 0.75, so an 80x60 image becomes 60x45 there. At any other density the
     * size is unchanged.
     */
    private LinearLayout.LayoutParams createButtonParams(Drawable buttonDrawable) {
        float scale = 1;

        if (context.getResources().getDisplayMetrics().density == 1.5) {
            scale = 0.75f;
        }

        // Math.round keeps the scaled size to the nearest whole pixel.
        int intrinsicWidth = Math.round(buttonDrawable.getIntrinsicWidth() * scale);
        int intrinsicHeight = Math.round(buttonDrawable.getIntrinsicHeight() * scale);

        return new LinearLayout.LayoutParams(intrinsicWidth, intrinsicHeight);
    }
}
