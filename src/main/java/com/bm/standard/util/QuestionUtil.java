/*
 * Manages ten independent groups of editable option rows, each held in a LinearLayout supplied by
 * the caller. addN inflates layout option_itemN, stores a holder for its EditText as the row's tag
 * and appends the row. removeN drops a row by index, and displayN walks the rows and appends each
 * row's text to the static list optionParamN. The constructor must run before any addN, because it
 * sets the static context those methods inflate with. The context and lists are static, so all
 * instances and callers share them, and nothing here clears the lists.
 */
package com.bm.standard.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm.standard.R;

import java.util.ArrayList;

public class QuestionUtil {
	/**
	 * Written by the constructor and read by every addN; a later constructor call replaces it for
	 * all callers.
	 */
	private static Context mContext;

	/**
	 * One list per group, filled only by the matching displayN; it grows on each call, since
	 * nothing here empties it.
	 */
	static ArrayList<String> optionParam1 = new ArrayList<String>();
	static ArrayList<String> optionParam2 = new ArrayList<String>();
	static ArrayList<String> optionParam3 = new ArrayList<String>();
	static ArrayList<String> optionParam4 = new ArrayList<String>();
	static ArrayList<String> optionParam5 = new ArrayList<String>();
	static ArrayList<String> optionParam6 = new ArrayList<String>();
	static ArrayList<String> optionParam7 = new ArrayList<String>();
	static ArrayList<String> optionParam8 = new ArrayList<String>();
	static ArrayList<String> optionParam9 = new ArrayList<String>();
	static ArrayList<String> optionParam10 = new ArrayList<String>();

	public QuestionUtil(Context mContext) {
		this.mContext = mContext;
	}

	public static void add1(LinearLayout li1) {
		// Inflating with a null root means the row's XML layout params are not applied; the parent
		// assigns default params when the row is added.
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item1,
				null);
		Viewholder1 vh = new Viewholder1(view);
		// The tag lets displayN get the holder back from the row without searching for the
		// EditText again.
		view.setTag(vh);
		// Rows are appended, so child index follows the order of addN calls.
		li1.addView(view);
	}

	public static void add2(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item2,
				null);
		Viewholder2 vh = new Viewholder2(view);
		view.setTag(vh);
		li1.addView(view);
	}

	public static void add3(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item3,
				null);
		Viewholder3 vh = new Viewholder3(view);
		view.setTag(vh);
		li1.addView(view);
	}

	public static void add4(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item4,
				null);
		Viewholder4 vh = new Viewholder4(view);
		view.setTag(vh);
		li1.addView(view);
	}

	public static void add5(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item5,
				null);
		Viewholder5 vh = new Viewholder5(view);
		view.setTag(vh);
		li1.addView(view);
	}

	public static void add6(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item6,
				null);
		Viewholder6 vh = new Viewholder6(view);
		view.setTag(vh);
		li1.addView(view);
	}
	public static void add7(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item7,
				null);
		Viewholder7 vh = new Viewholder7(view);
		view.setTag(vh);
		li1.addView(view);
	}
	public static void add8(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item8,
				null);
		Viewholder8 vh = new Viewholder8(view);
		view.setTag(vh);
		li1.addView(view);
	}
	public static void add9(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item9,
				null);
		Viewholder9 vh = new Viewholder9(view);
		view.setTag(vh);
		li1.addView(view);
	}
	public static void add10(LinearLayout li1) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.option_item10,
				null);
		Viewholder10 vh = new Viewholder10(view);
		view.setTag(vh);
		li1.addView(view);
	}
	/**
	 * count is a zero-based child index, and later rows shift down by one; e.g. removing index 1
	 * from rows A, B, C leaves A, C, with C now at index 1.
	 */
	public static void remove1(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	/**
	 * Identical to remove1; the group number in the name does not change the behaviour.
	 */
	public static void remove2(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	public static void remove3(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	public static void remove4(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	public static void remove5(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	public static void remove6(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}
	public static void remove7(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}
	public static void remove8(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}
	public static void remove9(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}
	public static void remove10(LinearLayout li1,int count) {
		li1.removeViewAt(count);
	}

	public static void display1(LinearLayout li1) {
		// The count is read once before the loop, and it stays valid because the loop only reads
		// rows.
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			// Every child must carry a Viewholder1 tag, i.e. have been added by add1; a row from
			// another addN, or a row with no tag, fails here.
			Viewholder1 view = (Viewholder1) li1.getChildAt(i).getTag();
			// read takes the holder to read from as its argument; the same holder is passed, so it
			// reads its own EditText.
			view.read(view);
		}
	}

	public static void display2(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			// Same pattern as display1, filling optionParam2 from rows added by add2.
			Viewholder2 view = (Viewholder2) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}

	public static void display3(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder3 view = (Viewholder3) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}

	public static void display4(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder4 view = (Viewholder4) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}

	public static void display5(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder5 view = (Viewholder5) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}

	public static void display6(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder6 view = (Viewholder6) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}
	public static void display7(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder7 view = (Viewholder7) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}
	public static void display8(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder8 view = (Viewholder8) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}
	public static void display9(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder9 view = (Viewholder9) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}
	public static void display10(LinearLayout li1) {
		int ccc = li1.getChildCount();
		for (int i = 0; i < ccc; i++) {
			Viewholder10 view = (Viewholder10) li1.getChildAt(i).getTag();
			view.read(view);
		}
	}

	/**
	 * Keeps the row's EditText so its text can be read later without another lookup.
	 */
	static class Viewholder1 {
		EditText et_name;

		public Viewholder1(View view) {
			// All ten holder types look up the same id, et_votebeizhu, in their row.
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder1 vh) {
			// Texts are appended in child order; calling display1 twice on rows holding "A" and
			// "B" leaves [A, B, A, B].
			optionParam1.add(vh.et_name.getText().toString());
		}
	}

	static class Viewholder2 {
		EditText et_name;

		public Viewholder2(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder2 vh) {
			optionParam2.add(vh.et_name.getText().toString());
		}
	}

	static class Viewholder3 {
		EditText et_name;

		public Viewholder3(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder3 vh) {
			optionParam3.add(vh.et_name.getText().toString());
		}
	}

	static class Viewholder4 {
		EditText et_name;

		public Viewholder4(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder4 vh) {
			optionParam4.add(vh.et_name.getText().toString());
		}
	}

	static class Viewholder5 {
		EditText et_name;

		public Viewholder5(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder5 vh) {
			optionParam5.add(vh.et_name.getText().toString());
		}
	}

	static class Viewholder6 {
		EditText et_name;

		public Viewholder6(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder6 vh) {
			optionParam6.add(vh.et_name.getText().toString());
		}
	}
	static class Viewholder7 {
		EditText et_name;

		public Viewholder7(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder7 vh) {
			optionParam7.add(vh.et_name.getText().toString());
		}
	}
	static class Viewholder8 {
		EditText et_name;

		public Viewholder8(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder8 vh) {
			optionParam8.add(vh.et_name.getText().toString());
		}
	}
	static class Viewholder9 {
		EditText et_name;

		public Viewholder9(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder9 vh) {
			optionParam9.add(vh.et_name.getText().toString());
		}
	}
	static class Viewholder10 {
		EditText et_name;

		public Viewholder10(View view) {
			et_name = (EditText) view.findViewById(R.id.et_votebeizhu);

		}

		public void read(Viewholder10 vh) {
			// As in the other holders, the text is copied as a String at the moment displayN runs,
			// so later edits in the row do not reach the list.
			optionParam10.add(vh.et_name.getText().toString());
		}
	}
}
