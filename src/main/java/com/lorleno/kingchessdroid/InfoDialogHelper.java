/*
 * Builds and shows a translucent info popup whose body text is MainActivity.infoText, with a fixed
 * title, an image and a width that LayoutSizer derives from MainActivity's screen fields. showInfo
 * creates a one-off dialog that stays open until it is tapped or cancelled. showInfoWithTimeout
 * keeps its dialog in the static field, so dismissDialog and the delayed runnables can reach it.
 * Both variants set MainActivity.infoShowing to true before building the dialog and clear it on
 * tap or cancel, and the timed variant also clears it when its timer ends.
 */
package com.lorleno.kingchessdroid;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InfoDialogHelper {
	/**
	 * Holds only the dialog made by showInfoWithTimeout. Dialogs from showInfo live in a local
	 * variable and are never stored here, so dismissDialog cannot close them.
	 */
	private static InfoDialog dialog=null;
	
	/**
	 * Does nothing when no timed dialog exists or it is already hidden. Dismissing does not fire
	 * the cancel listener, so infoShowing is left unchanged here.
	 */
	public static  void dismissDialog() {
			if (dialog != null) {
				if (dialog.isShowing()) {
					try {
						// Any exception thrown by dismiss is swallowed, so the caller goes on to
						// build the next dialog.
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
	}
	public static void showInfo(final Context co) {		
		// With null or empty text no dialog opens and infoShowing is left as it was.
		if (MainActivity.infoText==null){return;}
		if (MainActivity.infoText.equals("")){return;}
		MainActivity.infoShowing=true;
		// This local shadows the static field, so the click listener below cancels this dialog and
		// not the one showInfoWithTimeout stored.
		final InfoDialog dialog = new InfoDialog(co, R.style.DialogTheme);
		// The no-title feature must be requested before setContentView, because requesting a
		// window feature after content is added throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info);
		// A transparent window background leaves only the info layout's own views visible.
		dialog.getWindow().setBackgroundDrawableResource(
		android.R.color.transparent);
		dialog.setCancelable(true);		
   
		TextView title = (TextView)dialog.findViewById(R.id.title);
		TextView text = (TextView)dialog.findViewById(R.id.text);
      
		title.setGravity(Gravity.CENTER);
		text.setGravity(Gravity.CENTER);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		
		// Opaque white.
		title.setTextColor(Color.argb(255, 255, 255, 255));	

		title.setText(R.string.menu_title_top);
		text.setText(MainActivity.infoText);
		
		// Clearing FLAG_DIM_BEHIND keeps the screen behind the popup at full brightness.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ImageView image = (ImageView)dialog.findViewById(R.id.image);
		image.setVisibility(android.view.View.VISIBLE);
		 
		image.setImageResource(R.drawable.chess_tran);
		// The centre section gets this pixel width, and adjustLayoutParams then receives the same
		// width together with the screen fields.
		int dialogWidth =LayoutSizer.computeDialogWidth(co, MainActivity.screenDensity, MainActivity.screenWidth, MainActivity.screenHeight);
		RelativeLayout centerSection = (RelativeLayout)dialog.findViewById(R.id.center_sec);
		centerSection.getLayoutParams().width = dialogWidth;
		LayoutSizer.adjustLayoutParams((RelativeLayout.LayoutParams)centerSection.getLayoutParams(), MainActivity.screenDensity, MainActivity.screenWidth, MainActivity.screenHeight, dialogWidth);
		// The image has a fixed dp size that is converted to pixels and truncated by the int cast.
		// At density 1.5 this gives 150 x 99 px.
		int i_w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, co.getResources().getDisplayMetrics());
		int i_h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, co.getResources().getDisplayMetrics());
		ViewGroup.LayoutParams myLayoutParams = image.getLayoutParams();
		myLayoutParams.height = i_h;
		myLayoutParams.width = i_w;
		image.setLayoutParams(myLayoutParams);
		
		// A tap anywhere in all_sec closes the popup. cancel also fires the cancel listener below,
		// so infoShowing is cleared on both paths.
		dialog.findViewById(R.id.all_sec).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if ((dialog!=null)&&(dialog.isShowing()))
				{
					dialog.cancel();
				}
				MainActivity.infoShowing=false;
			}
		}); 
		// Handles back-key cancels, which setCancelable(true) allows, as well as the cancel made
		// by the tap handler above.
		dialog.setOnCancelListener(

		new DialogInterface.OnCancelListener() {
		     public void onCancel( DialogInterface dialog ) {
		          MainActivity.infoShowing=false;
		    }
		});
		
		dialog.show();
	}
	// shows the info dialog after a short delay and closes it again automatically
	public static void showInfoWithTimeout(final MainActivity co) {	
		
		// Needs the activity itself rather than a plain Context, because the runnables check
		// isFinishing.
		if (co==null){return;}
		if (MainActivity.infoText==null){return;}
		if (MainActivity.infoText.equals("")){return;}
		// The flag is raised before the 200 ms wait, so it already reads true while nothing is on
		// screen yet.
		MainActivity.infoShowing=true;
		
		// An earlier dialog is dismissed before it is replaced.
		dismissDialog();
		// Stored in the static field so that dismissDialog, the listeners and both runnables act
		// on the latest timed dialog.
		dialog = new InfoDialog(co, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.info);
		dialog.getWindow().setBackgroundDrawableResource(
		android.R.color.transparent);
		dialog.setCancelable(true);		
  
		TextView title = (TextView)dialog.findViewById(R.id.title);
		TextView text = (TextView)dialog.findViewById(R.id.text);
     
		title.setGravity(Gravity.CENTER);
		text.setGravity(Gravity.CENTER);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		
		title.setTextColor(Color.argb(255, 255, 255, 255));	

		title.setText(R.string.menu_title_top);
		text.setText(MainActivity.infoText);
		
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		ImageView image = (ImageView)dialog.findViewById(R.id.image);
		image.setVisibility(android.view.View.VISIBLE);
		 
		image.setImageResource(R.drawable.chess_tran);
		int dialogWidth =LayoutSizer.computeDialogWidth(co, MainActivity.screenDensity, MainActivity.screenWidth, MainActivity.screenHeight);
		RelativeLayout centerSection = (RelativeLayout)dialog.findViewById(R.id.center_sec);
		centerSection.getLayoutParams().width = dialogWidth;
		LayoutSizer.adjustLayoutParams((RelativeLayout.LayoutParams)centerSection.getLayoutParams(), MainActivity.screenDensity, MainActivity.screenWidth, MainActivity.screenHeight, dialogWidth);
		int i_w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, co.getResources().getDisplayMetrics());
		int i_h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, co.getResources().getDisplayMetrics());
		ViewGroup.LayoutParams myLayoutParams = image.getLayoutParams();
		myLayoutParams.height = i_h;
		myLayoutParams.width = i_w;
		image.setLayoutParams(myLayoutParams);
		
		dialog.findViewById(R.id.all_sec).setOnClickListener(new View.OnClickListener() {
			{
				Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
			}
			
			@Override
			public void onClick(View v) {
				
				// Reads the static field at tap time, so it refers to whichever timed dialog is
				// current.
				if ((dialog!=null)&&(dialog.isShowing()))
				{
					dialog.cancel();
				}
				MainActivity.infoShowing=false;
			}
		}); 
		dialog.setOnCancelListener(

		new DialogInterface.OnCancelListener() {
			{
				Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
			}
		     public void onCancel( DialogInterface dialog ) {
		          MainActivity.infoShowing=false;
		          Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
		    }
		});
		
		// Shown after 200 ms and cancelled at 1700 ms, so it is visible about 1.5 s. Both
		// runnables read the static field when they run, so a newer call in between redirects them
		// to the newer dialog. new Handler() needs a Looper thread such as the UI thread. A finishing
		// activity gets no dialog.
		new Handler().postDelayed(new Runnable() {
			{
				Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
			}
			public void run() {
				 if (co.isFinishing()==false){
				 dialog.show();
				 }
			}			
		}, 200);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				 // When the activity is finishing, the cancel is skipped, but infoShowing is still
				 // cleared below.
				 if (co.isFinishing()==false){
				 if (dialog.isShowing())
				{
					dialog.cancel();
				}
				}
				// Runs when the timer fires whatever the dialog's state, so infoShowing is false
				// at that point.
				MainActivity.infoShowing=false;
			}			
		}, 1700);		
	}
}
