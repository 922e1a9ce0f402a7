/*
 * Shows a pushed text and a button labelled with the pushed link; pressing the button opens the
 * link in an app that handles it and closes this screen.
 */
package com.dranefen.oktayusta;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class YaziLinkPush extends Activity  implements View.OnClickListener{
	
	 String link;
	 String text;  
	 boolean click=true;
	 Button ok;
	 TextView yazi;
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pushlayout);
	    Intent in = getIntent();
	    link = in.getStringExtra("LINK");
	    text = in.getStringExtra("TEXT");
	    // Underline, bold and italic each span the whole link, from 0 to its length.
	    SpannableString spanString = new SpannableString(link);
	    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
	    spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
	    spanString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, spanString.length(), 0);
	    yazi=(TextView)findViewById(R.id.yaziAlani);
	    yazi.setText(text);
	    ok=(Button)findViewById(R.id.linkButonu);
	    ok.setText(spanString);
	    ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// ACTION_VIEW lets the system choose the app for the link's scheme; finish removes this
		// screen, so Back does not return to it.
		Uri uri = Uri.parse(link);
		Intent intent = new Intent (Intent.ACTION_VIEW , uri);
		startActivity(intent);
		finish();
		
	}

	
}
