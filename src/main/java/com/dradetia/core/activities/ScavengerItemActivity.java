/*
 * Shows one scavenger-hunt item, lets the user step to neighbouring items, and completes the item
 * by scanning a code or, for photo items, attaches, views and shares a photo. onCreate reads the
 * stored goal and score, styles the views from the current skin, and starts an asynchronous list
 * query; its handler finds the item's index in that list and passes the cursor to setCursor, and
 * the previous and next buttons then move through it. loadItem runs on every resume, queries the
 * current item by itemId and picks which controls show from its Type and ParentID columns. Gallery
 * picks (request 0), camera shots (1) and scans (2) return through onActivityResult, which copies
 * or rescans the photo, or adds points, records completion and may open the register or winner
 * dialog. Score, goal and register status live in the settings store.
 */
package com.dradetia.core.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.dradetia.core.ResourceIds;
import com.dradetia.core.drawables.ButtonDrawable;
import com.dradetia.core.models.Instance;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.DisplayUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;
import com.dradetia.core.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings, skin name, skin path patterns, the root view and the activity class pattern all come
 * from BaseFragmentActivity and supply the stored values and asset paths used throughout.
 */
public class ScavengerItemActivity extends BaseFragmentActivity {
    private Context context;
    private TextView nameView;
    private TextView pointsView;
    private TextView descriptionView;
    private ImageView photoView;
    private Button previousButton;
    private Button nextButton;
    private Button photoButton;
    private Button shareButton;
    private Button scanButton;
    private Button helpButton;
    private Button sharePhotoButton;
    private RelativeLayout imageSublayout;
    private TextView scoreView;
    private ImageView completedView;

    /**
     * List cursor from PositionQueryHandler, kept on the shown row; it is null until the query
     * returns, and onDestroy closes it.
     */
    private Cursor cursor;
    /**
     * Row id of the shown item: it comes from the intent and then from the navigation buttons, and
     * it is the id loadItem queries and a matching scan records.
     */
    private long itemId;
    /**
     * Index of the shown item in the list cursor, moved together with itemId by the navigation
     * buttons.
     */
    private int position;
    /**
     * Points needed to win, read from settings; 0 makes the goal label show a maximum score and
     * skips the winner check after a scan.
     */
    private int threshold;
    /**
     * Running total, saved under ScavengerScore after each matching scan.
     */
    private int score;
    /**
     * Points of the shown item, set by loadItem and added to score when a scan matches.
     */
    private int pointValue;
    /**
     * Set at the start of onDestroy, so a query result that arrives later closes its cursor
     * instead of handing it to this screen.
     */
    private boolean destroyed;

    private int textColor;
    private int buttonTextColor;

    private String photoCaption;
    private String shareCaption;

    /**
     * A new connection is made for each camera result so the photo is registered with the media
     * store; scannerClient scans the file and then disconnects.
     */
    private MediaScannerConnection mediaScanner;

    /**
     * Each photo item's file is sh_<guid>.jpg inside this directory.
     */
    private File photoDir;
    /**
     * Photo file of the shown item, set by loadItem and getPhoto; the camera and gallery copy
     * write to it, and updatePhoto and the popup read from it.
     */
    private File photoFile;
    private String pickedPath;

    /**
     * Code of the shown item from loadItem; a scan completes the item only when its text equals
     * this, ignoring case.
     */
    private String guid;

    private String packageName;

    /**
     * onPrepareDialog applies this text to dialog 1 each time that dialog is shown.
     */
    private String winnerMessage;

    private final int stateNone = 0;
    private final int stateActive = 1;
    private final int stateDone = 2;
    
    private Long foreignId = null;
    private Long foreignTypeId = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        context = this;
        setFlurryEventName("Scavenger Item");
        packageName = this.getPackageName();

        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout.scavenger_item);

        // folder holding the scavenger hunt photos
        photoDir = FileUtils.getDirectory(context, "sh", false);
        // Both default to 0 when nothing is stored, so with no saved values the score is zero and
        // there is no goal.
        threshold = this.getSettings().getInt("ScavengerThreshold", 0);
        score = this.getSettings().getInt("ScavengerScore", 0);

        // Colors are stored as hex strings in settings and parsed here; the given default applies
        // when no value is saved.
        textColor =
        		ColorUtils.parseColor(this.getSettings().getString("TextColor", "FF40FF00"));
        buttonTextColor =
        		ColorUtils.parseColor(this.getSettings().getString("ButtonTextColor", "FF40FF00"));

        TextView goalView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_goal);
        // Formatted with grouping separators, for example 12500 shows as 12,500 in an English
        // locale; the text is set again once the label case is settled.
        goalView.setText(String.format("%,d", threshold));
        TextView goalLabelView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_goal_label);
        int points = threshold;
        // With no threshold the label becomes Max Points and the value shown is DisplayUtils'
        // maximum score.
        if(points == 0) {
        	goalLabelView.setText("Max Points: ");
        	points = DisplayUtils.getMaxScore();
        }
        goalView.setText(String.format("%,d", points));

        scoreView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_score);
        scoreView.setText(Integer.toString(score));

        nameView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_name);
        nameView.setTextColor(textColor);
        pointsView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_points);
        pointsView.setTextColor(textColor);
        descriptionView = (TextView) this.findViewById(ResourceIds.Id.scavenger_item_description);
        descriptionView.setTextColor(textColor);

        completedView = (ImageView) this.findViewById(ResourceIds.Id.scavenger_item_completed);
        // getSkinPathPattern is a format pattern whose placeholder takes the image file name, so
        // skin images load from files rather than from app resources.
        Drawable completedDrawable = new BitmapDrawable(this.getResources(), String.format(this.getSkinPathPattern(), "completed_stamp.png"));
        completedView.setBackgroundDrawable(completedDrawable);

        View rootView = this.findViewById(ResourceIds.Id.scavenger_item_layout_root);
        Drawable rootDrawable = new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_detail.png"));
        rootView.setBackgroundDrawable(rootDrawable);
        this.setRootView(rootView);

        // Setup the action bar
        Drawable backgroundDrawable = new BitmapDrawable(resources, String.format(getSkinPathPattern(), "back_title.png"));
        getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Scavenger Hunt");
        this.getSupportActionBar().setTitleTextColor(
        		ColorUtils.parseColor(this.getSettings().getString("TitleColor", "FF40FF00")));

        // Builds the pattern skins/<skin name>/%1$s under the app's skin directory; each
        // ButtonDrawable receives this pattern, not a finished path.
        StringBuilder localPathBuilder =
        	new StringBuilder(FileUtils.getDirectory(this, "skins", false, true).getPath());
        localPathBuilder.append("/");
        localPathBuilder.append(this.getSkinName());
        localPathBuilder.append("/%1$s");
        String localPath = localPathBuilder.toString();

        ButtonDrawable previousDrawable =
            new ButtonDrawable(this, localPath);
        previousButton = (Button) this.findViewById(ResourceIds.Id.scavenger_item_previous);
        previousButton.setBackgroundDrawable(previousDrawable);
        previousButton.setTextColor(buttonTextColor);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // move back one item
                position--;

                // navigate to previous item
                cursor.moveToPosition(position);
                // itemId has to follow position because loadItem queries by itemId, not by
                // position.
                itemId = cursor.getLong(cursor.getColumnIndex("_id"));

                // validate buttons as they might change
                updateNavButtons();

                loadItem();
            }
        });
        
        ButtonDrawable nextDrawable = new ButtonDrawable(this, localPath);
        nextButton = (Button)this.findViewById(ResourceIds.Id.scavenger_item_next);
        nextButton.setBackgroundDrawable(nextDrawable);
        nextButton.setTextColor(buttonTextColor);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // move forward one item
                position++;

                // navigate to next item
                cursor.moveToPosition(position);
                // Same id update as for the previous button, so loadItem shows the new row.
                itemId = cursor.getLong(cursor.getColumnIndex("_id"));

                // validate buttons as they might change
                updateNavButtons();

                loadItem();
            }
        });

        ButtonDrawable helpDrawable =
            new ButtonDrawable(this, localPath);
        helpButton = (Button)this.findViewById(ResourceIds.Id.scavenger_item_help);
        helpButton.setBackgroundDrawable(helpDrawable);
        helpButton.setTextColor(buttonTextColor);

        photoView = (ImageView) this.findViewById(ResourceIds.Id.scavenger_item_image);
        // Opens a larger view of photoFile in a popup; inSampleSize 2 decodes at half width and
        // height, one quarter of the pixels, against 4 in updatePhoto.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create layout inflator for instantiating popup view
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(ResourceIds.Layout.popup,
                        (ViewGroup)findViewById(ResourceIds.Id.popup_layout_root));

                //set the photo to be displayed
                ImageView popupImage =
                    (ImageView) popupView.findViewById(ResourceIds.Id.popup_image);
                BitmapFactory.Options BFOptions = new BitmapFactory.Options();
                BFOptions.inSampleSize = 2;
                Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath(), BFOptions);
                popupImage.setImageBitmap(photo);

                //set the close button listener
                ImageButton popupClose =
                    (ImageButton)popupView.findViewById(ResourceIds.Id.popup_close);
                // closePopupListener dismisses the popupWindow field, which each click on the
                // photo replaces.
                popupClose.setOnClickListener(closePopupListener);

                //get current screen dimensions
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The popup is 10 px narrower than the screen and 0.82 times that width high; a
                // 1080 px wide screen gives 1070 by 877, as 877.4 is truncated.
                int popupWidth = metrics.widthPixels - 10;
                int popupHeight = Double.valueOf(0.82 * popupWidth).intValue();

                //create the popup window with our view
                popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                //display the popup
                popupWindow.showAtLocation((View) findViewById(ResourceIds.Id.scavenger_item_layout_root), Gravity.CENTER, 0, 0);
            }
        });
        
        // A bitmap kept by onRetainCustomNonConfigurationInstance through a configuration change
        // shows at once, before loadItem runs in onResume.
        Object retainedBitmap = this.getLastCustomNonConfigurationInstance();

        if (retainedBitmap != null){
        	photoView.setImageBitmap((Bitmap)retainedBitmap);
        }

        ButtonDrawable photoDrawable =
            new ButtonDrawable(this, localPath);
        imageSublayout = (RelativeLayout)this.findViewById(ResourceIds.Id.scavenger_item_image_sublayout);
        photoButton = (Button)this.findViewById(ResourceIds.Id.scavenger_item_photo);
        photoButton.setBackgroundDrawable(photoDrawable);
        photoButton.setTextColor(buttonTextColor);

        ButtonDrawable scanDrawable =
            new ButtonDrawable(this, localPath);
        scanButton = (Button)this.findViewById(ResourceIds.Id.scavenger_item_scan);
        scanButton.setBackgroundDrawable(scanDrawable);
        scanButton.setTextColor(buttonTextColor);

        ButtonDrawable statusDrawable =
            new ButtonDrawable(this, localPath);
        shareButton = (Button)this.findViewById(ResourceIds.Id.scavenger_item_share);
        shareButton.setBackgroundDrawable(statusDrawable);
        shareButton.setTextColor(buttonTextColor);

        ButtonDrawable sharePhotoDrawable =
            new ButtonDrawable(this, localPath);
        sharePhotoButton =
            (Button)this.findViewById(ResourceIds.Id.scavenger_item_share_photo);
        sharePhotoButton.setBackgroundDrawable(sharePhotoDrawable);
        sharePhotoButton.setTextColor(buttonTextColor);

        // Missing id and position extras read as 0; the foreign ids use -1 as their default so
        // that absence can be told apart.
        Bundle extras = getIntent().getExtras();
        itemId = extras.getLong("com.dradetia.id");
        position = extras.getInt("com.dradetia.pos");
        foreignId = extras.getLong("com.dradetia.fid", -1L);
        foreignTypeId = extras.getLong("com.dradetia.ftypeid", -1L);
        // -1 means the value was not given
        if (foreignId == -1L) { foreignId = null; }
        if (foreignTypeId == -1L) { foreignTypeId = null; }

        resources = this.getResources();

        // run a query to get the items
        PositionQueryHandler queryHandler =
            new PositionQueryHandler(this, itemId);
        // Token 1 and a null cookie pass through to onQueryComplete, which does not read either.
        queryHandler.startQuery(
            1,
            null,
            Uri.parse(String.format(resources.getString(ResourceIds.String.scavenger_list_uri), packageName, Instance.getSelectedInstanceId(this.getSettings()))),
            resources.getStringArray(ResourceIds.Projection.scavenger_list_projection),
            null,
            null,
            resources.getString(ResourceIds.String.scavenger_list_sort));
    }

    /**
     * Takes over the list cursor, which onDestroy closes; position is the index where the handler
     * found itemId.
     */
    public void setCursor(Cursor cursor, int position) {
        this.cursor = cursor;
        this.position = position;
        updateNavButtons(); // since new cursor
    }

    /**
     * cursor must be set and moved to the shown row, since isFirst and isLast read that row; a
     * one-row list hides both buttons.
     */
    public void updateNavButtons() {
        // Show or hide buttons based on whether we are at the beginning/end of list

        // If current item is last item hide next button
        if(cursor.isLast()) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        // If current item is first item hide Prev button
        if(cursor.isFirst()) {
        	previousButton.setVisibility(View.GONE);
        } else {
        	previousButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item is queried again on every resume, so completion state and photo changes from
        // other activities or results are shown when the user comes back.
        loadItem();
    }

    /**
     * Keeps the shown photo across a configuration change; onCreate shows it again.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        Drawable drawable = photoView.getDrawable();
        // Returns null when the view holds no bitmap, and onCreate then leaves the photo view as
        // laid out.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) { // specified in getPhoto(View view)
            if (resultCode == RESULT_OK) {
                // The picker returns a content URI; the DATA column of that URI holds the image's
                // file path, which is then copied byte for byte into photoFile.
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    //get image path using MediaStore API's
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(imageUri, projection, null, null, null);
                    if (cursor.moveToFirst()) {
                        pickedPath = cursor.getString(0);
                        //now copy the file from gallery to photoFile
                        File pickedImage = new File(pickedPath);
                        // When that path does not exist nothing is copied, and photoFile and the
                        // view stay as they were.
                        if (pickedImage.exists()) {
                            InputStream in = null;
                            FileOutputStream out = null;
                            try {
                                in = new FileInputStream(pickedImage);
                                out = new FileOutputStream(photoFile);
                                DisplayUtils.copyStream(in, out);

                                // Flushing and syncing the descriptor puts the bytes on storage
                                // before updatePhoto decodes the file; closeQuietly in finally
                                // covers paths where an exception skipped the explicit closes.
                                out.flush();
                                out.getFD().sync();
                                out.close();
                                in.close();

                                updatePhoto();
                            } catch (FileNotFoundException e) {
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                            } finally {
                                FileUtils.closeQuietly(out);
                                FileUtils.closeQuietly(in);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == 1) {
            // The camera already wrote to photoFile through EXTRA_OUTPUT, so only a media scan and
            // a view refresh are needed here.
            if (resultCode == RESULT_OK) {
                mediaScanner =
                    new MediaScannerConnection(this, scannerClient);
                mediaScanner.connect();

                updatePhoto();
            }
        } else if (requestCode == 2){
            // handle scan result
            if (resultCode == RESULT_OK) {

                // The scanned text arrives from ScanCodeActivity in the SCAN_RESULT extra; an
                // empty result does nothing, and a mismatch shows dialog 2.
                String contents = data.getExtras().getString("SCAN_RESULT");

                if (!StringUtils.isEmpty(contents)) {
                    if (contents.equalsIgnoreCase(guid)) {
                    	// report completion events to flurry
                        Map<String, String> flurryParameters =
                            new HashMap<String, String>();

                        // Only the item's guid goes with the completion event sent to Flurry.
                        flurryParameters.put("guid", guid);
                        FlurryAgent.logEvent("Scavenger Item Complete", flurryParameters);

                        // update the score total text view
                        score += pointValue;
                        scoreView.setText(Integer.toString(score));
                        Resources resources = this.getResources();

                        // Completion is recorded by inserting through the item URI with ParentID
                        // set to this item's id; loadItem treats a non-zero ParentID as completed.
                        ContentValues values = new ContentValues();
                        values.put("ParentID", itemId);

                        this.getContentResolver().insert(
                                Uri.parse(String.format(resources.getString(ResourceIds.String.scavenger_item_uri), packageName, itemId)),
                                values);

                        // hide scanner button & help button, show completed logo
                        scanButton.setVisibility(View.GONE);
                        helpButton.setVisibility(View.GONE);
                        completedView.setVisibility(View.VISIBLE);
                        // The score is committed before any dialog opens, so it is kept whichever
                        // choice the user makes.
                        SettingsStore.Editor editor = this.getSettings().edit();
                        editor.putInt("ScavengerScore", score);
                        editor.commit();

                        // check to see if user has registered yet
                        String userName = this.getSettings().getString("ScavengerName", "");
                        String userEmail = this.getSettings().getString("ScavengerEmail", "");
                        String userPhone =
                            this.getSettings().getString("ScavengerPhone", "");

                        // Winning needs score of at least threshold and a register status below 3;
                        // storing 3 keeps the winner dialog from showing again. With threshold
                        // 100, a score of 100 wins, while 99 only prompts registration when a
                        // contact field is empty.
                        if (threshold != 0) {
                            if ((score > (threshold-1))
                            && (this.getSettings().getInt("ScavengerRegisterStatus",0) < 3)) {
                                // update the register status and store it
                                editor.putInt("ScavengerRegisterStatus", 3);
                                editor.commit();

                                // alert user that they have won
                                winnerMessage =
                                    this.getResources().getString(ResourceIds.String.scavenger_winner_message);
                                showDialog(3);

                            }
                            else {

                                if (StringUtils.isEmpty(userName)
                                || StringUtils.isEmpty(userEmail)
                                || StringUtils.isEmpty(userPhone)) {
                                    showDialog(0);
                                }
                            }
                        }
                        else {
                            // With no threshold the status goes straight to 3, there is no winner
                            // dialog, and only the registration prompt can show.
                            editor.putInt("ScavengerRegisterStatus", 3);
                            editor.commit();
                            if (StringUtils.isEmpty(userName)
                            || StringUtils.isEmpty(userEmail)
                            || StringUtils.isEmpty(userPhone)) {
                                showDialog(0);
                            }
                        }
                    }
                    else {
                        showDialog(2);
                    }
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs come through the showDialog mechanism, which builds one per id and reuses it on
        // later shows after onPrepareDialog. Ids are 0 ask to register, 1 threshold reached, 2
        // code mismatch and 3 winner registration.
        Dialog dialog;
        Resources resources = this.getResources();

        switch(id) {
        case 0:
        	// prompt if user wants to register
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(resources.getString(ResourceIds.String.scavenger_register_dialog_title))
                .setMessage(resources.getString(ResourceIds.String.scavenger_register_dialog_message))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),
                              String.format(getActivityClassPattern(), "ScavengerRegisterActivity"));
                        intent.putExtra("com.dradetia.pagetitle", "Register");
                        // register_type 0 marks the plain registration prompt; the winner dialog
                        // sends 1 to the same activity, which is found by class name through
                        // getActivityClassPattern.
                        intent.putExtra("com.dradetia.register_type", 0);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            dialog = builder.create();
            break;
        case 1:
        	// tell them they reached the threshold
        	builder =
        		new AlertDialog.Builder(this);
        	builder.setTitle(resources.getString(ResourceIds.String.scavenger_threshold_reached_title))
        		.setMessage(ResourceIds.String.scavenger_threshold_reached_message)
        		.setCancelable(false)
        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        			}
        		});
        	dialog = builder.create();
        	break;
        case 2:
        	// tell them that scanned code didn't match
        	builder =
        		new AlertDialog.Builder(this);
        	builder.setTitle(ResourceIds.String.scav_code_doesnt_match_title)
        		.setMessage(ResourceIds.String.scav_code_doesnt_match)
        		.setCancelable(false)
        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int id) {
        				dialog.cancel();
        			}
        		});
        	dialog = builder.create();
        	break;
        case 3:
            //alert dialog asking user if they would like to register as a winner
            builder = new AlertDialog.Builder(this);
            builder.setTitle(resources.getString(ResourceIds.String.scavenger_winner_title))
                .setMessage(resources.getString(ResourceIds.String.scavenger_winner_message))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setClassName(getPackageName(),
                              String.format(getActivityClassPattern(), "ScavengerRegisterActivity"));
                        intent.putExtra("com.dradetia.pagetitle", "Register");
                        // register_type 1 marks registration as a winner, reached from dialog 3.
                        intent.putExtra("com.dradetia.register_type", 1);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            dialog = builder.create();
            break;
        default:
            // Ids not handled here go to the framework's onCreateDialog.
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
       // Runs before every show of a dialog; only dialog 1 gets its message replaced, with the
       // current winnerMessage.
       super.onPrepareDialog(id, dialog);

       switch(id) {
          case 1:
              ((AlertDialog)dialog).setMessage(winnerMessage);
              break;
       }
    }

    /**
     * Does nothing while photoFile is null, that is before loadItem or getPhoto set it. When the
     * file exists it shows a copy decoded at a quarter of each dimension, one sixteenth of the
     * pixels, and reveals the photo area and share button; otherwise it hides them.
     */
    private void updatePhoto () {
        if (photoFile != null) {
            if (photoFile.exists()) {
                //set the image to be shown
                BitmapFactory.Options BFOptions = new BitmapFactory.Options();
                BFOptions.inSampleSize = 4;
                Bitmap photo = BitmapFactory.decodeFile(photoFile.getPath(), BFOptions);

                //display the image
                photoView.setImageBitmap(photo);

                //now show the relevant buttons
                imageSublayout.setVisibility(View.VISIBLE);
                photoButton.setText("Retake Photo");
                sharePhotoButton.setVisibility(View.VISIBLE);

                //set the margins of the image sublayout
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageSublayout.getLayoutParams();
                // Margins are in raw pixels: 225 left and 5 top.
                params.setMargins(225, 5, 0, 0);

            } else {
                sharePhotoButton.setVisibility(View.GONE);
                imageSublayout.setVisibility(View.GONE);
                photoButton.setText("Take Picture");
            }
        }
    }

    /**
     * Reads the item by itemId on the main thread, fills the text views, sets pointValue and guid,
     * and chooses the visible controls; scanCode, getPhoto and sharePhoto rely on the guid set
     * here.
     */
    public void loadItem() {
        Resources resources = this.getResources();

        Cursor cursor =
            this.getContentResolver().query(
                    Uri.parse(String.format(resources.getString(ResourceIds.String.scavenger_item_uri), packageName, itemId)),
                    resources.getStringArray(ResourceIds.Projection.scavenger_item_projection),
                    null,
                    null,
                    resources.getString(ResourceIds.String.scavenger_list_sort));

        if (cursor.moveToFirst()) {
            cursor.moveToPosition(position);

            nameView.setText(cursor.getString(cursor.getColumnIndex("Name")).trim());
            descriptionView.setText(cursor.getString(cursor.getColumnIndex("Description")).trim());

            pointValue = cursor.getInt(cursor.getColumnIndex("PointValue"));
            // Only exactly 1 gets the singular label; 0 shows as 0 points.
            if (pointValue == 1) {
                pointsView.setText(pointValue + " point");
            }
            else {
                pointsView.setText(pointValue + " points");
            }

            guid = cursor.getString(cursor.getColumnIndex("Guid"));
            String typeId = cursor.getString(cursor.getColumnIndex("Type"));
            int parentId = cursor.getInt(cursor.getColumnIndex("ParentID"));

            // Type is compared as text: 2 marks a photo item, and any other value a share-status
            // item.
            if(typeId.equalsIgnoreCase("2")) {
                // hide the share status button, signifying a PHOTO ITEM
                shareButton.setVisibility(View.GONE);
                // show the image view, buttons sublayout
                imageSublayout.setVisibility(View.VISIBLE);
                // New photos can be taken only while the item is not completed, that is while
                // ParentID is 0.
                if (parentId == 0) {
                    photoButton.setVisibility(View.VISIBLE);
                } else {
                    photoButton.setVisibility(View.GONE);
                }

                // check to see if we have already taken a picture of this item
                photoFile = new File(photoDir, "sh_" + guid + ".jpg");
                updatePhoto();
            }
            else {
                // hide image view, display share status button
                imageSublayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                sharePhotoButton.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
            }

            // if user has completed this item, hide Scanner button and help button
            if (parentId != 0) {
                scanButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
                completedView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageSublayout.getLayoutParams();
                params.setMargins(210, 5, 0, 0);
            }
            else {
                scanButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.VISIBLE);
                completedView.setVisibility(View.GONE);
            }
        }
        // The cursor is closed whether or not a row was found; with no row the views keep what
        // they showed before.
        cursor.close();

    }

    @Override
    protected void onDestroy() {
        // Set first, so a list query still in flight closes its own cursor. Drawables are then
        // unbound from the root view, the list cursor is closed if open, and SQLite is asked to
        // release spare memory.
        destroyed = true;
        DisplayUtils.unbindDrawables(getRootView());
        this.setRootView(null);
        super.onDestroy();

        if (cursor != null) {
            if (cursor.isClosed() == false) {
                cursor.close();
            }

            cursor = null;
        }

        SQLiteDatabase.releaseMemory();
    }

    /**
     * Delivers the list query on the main thread and holds the activity through a weak reference,
     * so a pending query does not keep a finished activity in memory.
     */
    private class PositionQueryHandler extends AsyncQueryHandler {
        private WeakReference<ScavengerItemActivity> activityRef;
        private long itemId;

        public PositionQueryHandler(Context context, long itemId) {
            super(context.getContentResolver());
            activityRef =
                new WeakReference<ScavengerItemActivity>((ScavengerItemActivity)context);

            this.itemId = itemId;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // If the activity is destroyed the cursor is closed; if it is alive the index is found
            // and the cursor handed over; if it has been collected nothing happens.
            ScavengerItemActivity activity = activityRef.get();
            if(activity != null && activity.destroyed) {
                // A result that comes after onDestroy has no screen to own it.
                if(cursor != null) {
                    cursor.close();
                }
            } else if(activity != null) {
                if(cursor != null) {
                    // We need to find the current position of the item from query
                    int position = 0;
                    if(cursor.moveToFirst()) {
                        do {
                            if(itemId == cursor.getLong(cursor.getColumnIndex("_id"))) {
                                break;
                            }
                            position++;
                        } while(cursor.moveToNext());
                    }

                    activity.setCursor(cursor, position);
                }
            }
        }
    }

    // scanner button onClick
    public void scanCode(View view) {
        // Request code 2 sends the scanned text to the scan branch of onActivityResult.
        Intent intent = new Intent(this, ScanCodeActivity.class);
        startActivityForResult(intent, 2);
    }

    // photo button onClick
    public void getPhoto(View view) {
        //present an alert dialogue containing user picture taking options
        CharSequence[] options =
            new CharSequence[]{"Take With Camera", "Pick From Gallery"};
        // Offers camera or gallery; both paths end in sh_<guid>.jpg inside photoDir.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Picture");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // photoFile is set again at choice time, so the result handlers write to the shown
                // item's file.
                photoFile =
                    new File(photoDir, "sh_" + guid + ".jpg");

                if (which == 0) { // Camera Selected
                    // get the camera intent
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                    // start the camera activity
                    startActivityForResult(takePictureIntent, 1);
                } else { // Gallery Selected
                    // Picks from MediaStore's external images. A device with no handler for
                    // ACTION_PICK only logs the exception.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
						startActivityForResult(
								intent,
								0);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // share status button onClick
    public void shareStatus(View view) {
        // The caption comes from the ScavSocialCaption setting, empty when unset;
        // SocialShareActivity is addressed by class name through getActivityClassPattern.
        shareCaption = this.getSettings().getString("ScavSocialCaption","");

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "SocialShareActivity"));
        intent.putExtra("com.dradetia.message", shareCaption);
        intent.putExtra("com.dradetia.pagetitle", "Share");
        this.startActivity(intent);
    }

    // share photo button onClick
    public void sharePhoto(View view) {
        photoCaption = this.getSettings().getString("ScavSocialCaption", "");

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), String.format(getActivityClassPattern(), "PhotoShareActivity"));
        intent.putExtra("com.dradetia.message", photoCaption);
        intent.putExtra("com.dradetia.pagetitle", "Photo");
        // The path is rebuilt from photoDir and guid, so it names the same file as photoFile for
        // the shown item.
        intent.putExtra("com.dradetia.photo_path", photoDir + "/sh_" + guid +".jpg");
        this.startActivity(intent);
    }

    // help button onClick
    public void getHelp(View view) {
        Intent intent = new Intent();
        // The info screen is told to open its help content through TYPE_HELP.
        intent.setClassName(getPackageName(), String.format(this.getActivityClassPattern(), "ScavengerInfoActivity"));
        intent.putExtra("com.dradetia.info_type", ScavengerInfoActivity.TYPE_HELP);
        this.startActivity(intent);
    }

    /*
     * controls the popup window displaying the photo taken
     */
    private PopupWindow popupWindow;
    View.OnClickListener closePopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // popupWindow is set by the photo view click, the only place this listener is
            // attached.
            popupWindow.dismiss();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The home arrow enabled in onCreate finishes the activity; other items return false so
        // the framework can handle them.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            result = true;
            break;
        default:
            result = false;
            break;
        }

        return result;
    }

    //MEDIA SCANNER
    private MediaScannerConnection.MediaScannerConnectionClient scannerClient =
        new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            // scan the photo once the connection is ready
            mediaScanner.scanFile(photoFile.getPath(), null);
        }

        @Override
        public void onScanCompleted(String path, android.net.Uri uri) {
            // Each connection is closed after its one scan, and the next camera result opens a new
            // one.
            mediaScanner.disconnect();
        }
    };
}
