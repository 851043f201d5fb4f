/*
 * Runs a multiple-choice quiz over the rows of list 3, loaded by a CursorLoader through a content
 * URI. The loader result passes through onLoadFinished and handleLoadFinished to showQuestion,
 * which moves the cursor to the saved 1-based position and binds that row to four answer cells
 * whose Boolean tags mark the right one. A tap scores the answer and shows dialog 0, whose OK
 * either advances position and restarts the loader or shows the final dialog 1. Score and position
 * live in settings, written on pause and read on resume. The TriviaFinished flag, set when leaving
 * the final dialog, makes the next create or resume start over at question 1.
 */
package com.obvavia.fawg.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.obvavia.fawg.R;
import com.dradetia.core.activities.BaseFragmentActivity;
import com.dradetia.core.drawables.CellBackgroundDrawable;
import com.dradetia.core.menu.AppFlags;
import com.dradetia.core.util.ColorUtils;
import com.dradetia.core.util.FileUtils;
import com.dradetia.core.util.SettingsStore;

public class TriviaDetailActivity extends BaseFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private TextView nameView, questionView, answerAView, answerBView,
			answerCView, answerDView, counterView;

	private LinearLayout answerALayout, answerBLayout, answerCLayout,
			answerDLayout;

	private SoundPool soundPool;

	/**
	 * correctAnswer holds the text of the right answer for the current row; dialogTitle and
	 * dialogMessage are read when dialogs are built and again in onPrepareDialog.
	 */
	private String correctAnswer, dialogTitle, dialogMessage, skinPath;

	/**
	 * position is 1-based and picks the row of the query result; questionCount is the row count of
	 * the last load.
	 */
	private int position, questionCount, score, savedVolumeStream;

	/**
	 * Set when the final dialog is first built; after that any answer tap shows the final dialog
	 * again instead of scoring.
	 */
	private boolean finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trivia_detail);

		Resources res = getResources();

		RelativeLayout root = (RelativeLayout) findViewById(R.id.trivia_detail_layout_root);
		root.setBackgroundDrawable(new BitmapDrawable(res,
				String.format(getSkinPathPattern(), "back_detail.png")));

		setRootView(root);

		int textColor = ColorUtils.parseColor(getSettings().getString("TextColor",
				"00000000"));
		int titleColor = ColorUtils.parseColor(getSettings().getString("TitleColor",
				"00000000"));
		int buttonTextColor = ColorUtils.parseColor(getSettings().getString(
				"ButtonTextColor", "00000000"));
		int color = ColorUtils.parseColor(getSettings().getString("CellColor",
				"00000000"));
		// The pressed shade is derived from the same CellColor setting as the normal color.
		int colorPressed = ColorUtils.parsePressedColor(getSettings().getString("CellColor",
				"00000000"));
		// A format pattern for files in the default skin folder; the cell drawables below receive
		// it along with their image names.
		skinPath = new StringBuilder(FileUtils.getDirectory(this, "skins", false, true)
				.getPath()).append("/default/%1$s").toString();

		getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(res, String.format(
				getSkinPathPattern(), "back_title.png")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (SettingsStore.isEnabled(AppFlags.HideTitles)) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		} else {
			Bundle extras = getIntent().getExtras();
			// Without intent extras, the saved state or else an empty bundle is used, so a missing
			// title falls back to "Trivia".
			if (extras == null) {
				extras = savedInstanceState != null ? savedInstanceState
						: new Bundle();
			}

			String title = extras.getString("com.dradetia.pagetitle");

			getSupportActionBar().setTitle(TextUtils.isEmpty(title) ? "Trivia" : title);
			getSupportActionBar().setTitleTextColor(ColorUtils.parseColor(getSettings().getString(
					"TitleColor", "FF40FF00")));
		}

		nameView = (TextView) findViewById(R.id.trivia_name);
		questionView = (TextView) findViewById(R.id.trivia_question);
		answerAView = (TextView) findViewById(R.id.trivia_answer_a_text);
		answerBView = (TextView) findViewById(R.id.trivia_answer_b_text);
		answerCView = (TextView) findViewById(R.id.trivia_answer_c_text);
		answerDView = (TextView) findViewById(R.id.trivia_answer_d_text);
		counterView = (TextView) findViewById(R.id.trivia_question_counter);

		nameView.setTextColor(titleColor);
		questionView.setTextColor(textColor);
		answerAView.setTextColor(textColor);
		answerBView.setTextColor(textColor);
		answerCView.setTextColor(textColor);
		answerDView.setTextColor(textColor);
		counterView.setTextColor(titleColor);

		answerALayout = (LinearLayout) findViewById(R.id.trivia_answer_a);
		answerALayout.setBackgroundDrawable(new CellBackgroundDrawable(this,
				skinPath, "list_cellback.png", "list_cellback_pressed.png",
				color, colorPressed));
		// Each cell passes its own tag, set by bindQuestion for the current row, so the same
		// handler serves all four answers.
		answerALayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswerSelected((Boolean) v.getTag());
			}
		});

		answerBLayout = (LinearLayout) findViewById(R.id.trivia_answer_b);
		answerBLayout.setBackgroundDrawable(new CellBackgroundDrawable(this,
				skinPath, "list_cellback.png", "list_cellback_pressed.png",
				color, colorPressed));
		answerBLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswerSelected((Boolean) v.getTag());
			}
		});

		answerCLayout = (LinearLayout) findViewById(R.id.trivia_answer_c);
		answerCLayout.setBackgroundDrawable(new CellBackgroundDrawable(this,
				skinPath, "list_cellback.png", "list_cellback_pressed.png",
				color, colorPressed));
		answerCLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswerSelected((Boolean) v.getTag());
			}
		});

		answerDLayout = (LinearLayout) findViewById(R.id.trivia_answer_d);
		answerDLayout.setBackgroundDrawable(new CellBackgroundDrawable(this,
				skinPath, "list_cellback.png", "list_cellback_pressed.png",
				color, colorPressed));
		answerDLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAnswerSelected((Boolean) v.getTag());
			}
		});

		// Allows up to two streams on the music stream; released in onDestroy.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// A finished previous game resets score to 0 and position to 1 and clears the flag,
		// committing all three so the values onResume reads are already reset.
		if (getSettings().getInt("TriviaFinished", 0) == 1) {
			score = 0;
			position = 1;
			Editor editor = getSettings().edit();
			editor.putInt("TriviaFinished", 0);
			editor.putInt("Trivia_Score", score);
			editor.putInt("Trivia_Position", position);
			editor.commit();
		}
		// Starts the query for loader id 0; its result arrives in onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The current volume stream is kept so onPause can restore it while the quiz uses the
		// music stream.
		savedVolumeStream = getVolumeControlStream();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Restores the progress written by onPause; with nothing saved, the game begins at score 0
		// and question 1.
		score = getSettings().getInt("Trivia_Score", 0);
		position = getSettings().getInt("Trivia_Position", 1);

		// Repeats the onCreate reset, so the values just read are overridden whenever the flag is
		// set.
		if (getSettings().getInt("TriviaFinished", 0) == 1) {
			score = 0;
			position = 1;
			Editor editor = getSettings().edit();
			editor.putInt("TriviaFinished", 0);
			editor.putInt("Trivia_Score", score);
			editor.putInt("Trivia_Position", position);
			editor.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * With an empty result nothing is bound and TriviaMaxScore keeps its old value. Otherwise, for
	 * example, position 4 moves to row index 3, the fourth question, and the row count is stored
	 * as TriviaMaxScore on every load.
	 */
	public void showQuestion(Cursor cursor) {
		// Move to first question
		if (cursor.moveToFirst()) {
			// If the position is greater than 1, there's a previous game that was saved,
			// so load from the saved position instead.
			if (position > 1) {
				cursor.moveToPosition(position - 1);
			}
			// Set total questions
			questionCount = cursor.getCount();
			// Bind the current question to the views
			bindQuestion(cursor);
			// Update the settings
			Editor editor = getSettings().edit();
			editor.putInt("TriviaMaxScore", questionCount);
			editor.commit();
		}
	}

	private void bindQuestion(Cursor cursor) {
		// Column names match the aliases in the loader's SELECT: CustomAtt1 is the question and
		// CustomAtt2 to CustomAtt5 are the answers A to D.
		nameView.setText(cursor.getString(cursor.getColumnIndex("Name")));
		questionView
				.setText(cursor.getString(cursor.getColumnIndex("CustomAtt1")));
		answerAView
				.setText(cursor.getString(cursor.getColumnIndex("CustomAtt2")));
		answerBView
				.setText(cursor.getString(cursor.getColumnIndex("CustomAtt3")));
		answerCView
				.setText(cursor.getString(cursor.getColumnIndex("CustomAtt4")));
		answerDView
				.setText(cursor.getString(cursor.getColumnIndex("CustomAtt5")));
		// CustomAtt6 gives the right answer as 1 to 4 for A to D. For example, 3 tags cell C true
		// and takes its text as correctAnswer. Any other value leaves the tags and correctAnswer
		// from the previous binding.
		switch (cursor.getInt(cursor.getColumnIndex("CustomAtt6"))) {
		case 1:
			answerALayout.setTag(true);
			answerBLayout.setTag(false);
			answerCLayout.setTag(false);
			answerDLayout.setTag(false);
			correctAnswer = cursor.getString(cursor.getColumnIndex("CustomAtt2"));
			break;
		case 2:
			answerALayout.setTag(false);
			answerBLayout.setTag(true);
			answerCLayout.setTag(false);
			answerDLayout.setTag(false);
			correctAnswer = cursor.getString(cursor.getColumnIndex("CustomAtt3"));
			break;
		case 3:
			answerALayout.setTag(false);
			answerBLayout.setTag(false);
			answerCLayout.setTag(true);
			answerDLayout.setTag(false);
			correctAnswer = cursor.getString(cursor.getColumnIndex("CustomAtt4"));
			break;
		case 4:
			answerALayout.setTag(false);
			answerBLayout.setTag(false);
			answerCLayout.setTag(false);
			answerDLayout.setTag(true);
			correctAnswer = cursor.getString(cursor.getColumnIndex("CustomAtt5"));
			break;
		}
		// Shows, for example, "Question 3 of 10" from the 1-based position and the row count.
		counterView.setText(String.format("Question %1$s of %2$s", position,
				questionCount));
	}

	/**
	 * Once the game is finished, taps only reopen the final dialog. A right answer raises the
	 * score and commits it at once, and also raises TriviaHighScore when it is beaten: a high
	 * score of 5 and a new score of 6 store 6.
	 */
	private void onAnswerSelected(boolean isRight) {
		if (finished) {
			showDialog(1);
		} else {
			if (isRight) {
				dialogMessage = "You got it right!";
				dialogTitle = "Correct!";

				score++;
				Editor editor = getSettings().edit();
				editor.putInt("Trivia_Score", score);
				if (getSettings().getInt("TriviaHighScore", 0) < score) {
					editor.putInt("TriviaHighScore", score);
				}
				editor.commit();
			} else {
				dialogTitle = "Sorry, wrong answer!";
				dialogMessage = "The correct answer was: " + correctAnswer;
			}
			// Dialog 0 is a managed dialog that is built once; onPrepareDialog puts the new title
			// and message on it each time it is shown.
			showDialog(0);
		}
	}

	/**
	 * Sets the message that dialog 1 shows; the title of that dialog is fixed.
	 */
	private void showFinalScore() {
		dialogMessage = "You answered " + score
				+ " questions correctly!\n\nThanks for playing!";
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		Dialog dialog;

		switch (id) {
		case 0:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle);
			builder.setMessage(dialogMessage);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// With 10 questions, OK at position 9 moves to 10 and requeries; OK at
							// position 10 ends the game.
							if (position < questionCount) {
								// Increment position and reload
								position++;
								// Restarting the loader delivers a fresh cursor to showQuestion,
								// which moves to the new position.
								reloadQuestions();
								dialog.cancel();
							} else {
								// Game is over
								dialog.cancel();
								showFinalScore();
							}
						}
					});
			dialog = builder.create();
			break;
		case 1:
			// onCreateDialog runs only the first time a managed dialog id is shown, so this block
			// marks the game finished and saves the score when the dialog is first built.
			finished = true;
			Editor editor = getSettings().edit();
			editor.putInt("Trivia_Score", score);
			editor.commit();
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Thanks For Playing");
			builder.setMessage(dialogMessage);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The flag makes the next onCreate or onResume reset score and
							// position, so a new visit starts a fresh game.
							Editor editor = getSettings().edit();
							editor.putInt("TriviaFinished", 1);
							editor.commit();
							finish();
							dialog.cancel();
						}
					});
			builder.setNeutralButton("Share Score", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							String shareString = getSettings().getString(
									"TriviaSocialCaption",
									"I just got %d answers correct on the Example League trivia challenge!");

							shareString = shareString.replace("%d",
									String.valueOf(score));

							Intent intent = new Intent();
							// The target class comes from the app's activity class pattern, filled
							// with "SocialShareActivity".
							intent.setClassName(getPackageName(), String
									.format(getActivityClassPattern(),
											"SocialShareActivity"));
							intent.putExtra("com.dradetia.message", shareString);

							// Leaving by sharing also sets TriviaFinished, just as OK does.
							Editor editor = getSettings().edit();
							editor.putInt("TriviaFinished",1);
							editor.commit();
							finish();
							dialog.cancel();
							startActivity(intent);
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		AlertDialog alert = (AlertDialog) dialog;
		// Updates the reused dialog with the texts set just before showDialog; id 1 keeps its
		// fixed title.
		switch (id) {
		case 0:
			alert.setTitle(dialogTitle);
			alert.setMessage(dialogMessage);
			break;
		case 1:
			alert.setMessage(dialogMessage);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Progress is saved on every pause, so onResume or a later visit continues at the same
		// question and score.
		Editor editor = getSettings().edit();
		editor.putInt("Trivia_Score", score);
		editor.putInt("Trivia_Position", position);
		editor.commit();

		// Restores the volume stream saved in onResume.
		setVolumeControlStream(savedVolumeStream);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		// Asks SQLite to free memory it holds but no longer needs once the quiz is gone.
		SQLiteDatabase.releaseMemory();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Resources res = getResources();
		switch (id) {
		case 0:
			// @formatter:off
			StringBuilder sql = new StringBuilder()
					.append("SELECT ")
					.append("Lists._id AS _id, ")
					.append("Lists.Name AS Name, ")
					.append("Lists.Description AS Description, ")
					.append("Lists.CustomAtt1 AS CustomAtt1, ")
					.append("Lists.CustomAtt2 AS CustomAtt2, ")
					.append("Lists.CustomAtt3 AS CustomAtt3, ")
					.append("Lists.CustomAtt4 AS CustomAtt4, ")
					.append("Lists.CustomAtt5 AS CustomAtt5, ")
					.append("Lists.CustomAtt6 AS CustomAtt6")
					.append(" FROM Lists")
					.append(" WHERE ListNumber=")
					.append(3);
			// The SELECT for list 3 is passed as the selection argument, with a URI built from the
			// sql_uri string and the package name; its aliases give bindQuestion its column names,
			// and with no ORDER BY the row order is whatever the query returns.
			return new CursorLoader(this, Uri.parse(String.format(res.getString(R.string.sql_uri), getPackageName())), null, sql.toString(), null, null);
			// @formatter:on

		default:
			// Any other id gets no loader.
			return null;
		}
	}

	/**
	 * Delegates to handleLoadFinished, which routes by loader id.
	 */
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		handleLoadFinished(loader, data);
	};

	@Override
	public void onLoaderReset(Loader loader) {
		switch (loader.getId()) {
		case 0:
			break;
		default:
			break;
		}
	}

	/**
	 * Only loader 0 is in use; its cursor goes to showQuestion.
	 */
	public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case 0:
			showQuestion(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Reruns the same query; showQuestion then positions the new cursor by the updated position.
	 */
	public void reloadQuestions() {
		getSupportLoaderManager().restartLoader(0, null, this);
	}
}
