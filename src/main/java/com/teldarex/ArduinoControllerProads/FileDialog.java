/*
 * Shows one folder at a time and hands a chosen file path back to the calling activity. Show_Dir
 * refills the files list and the adapter in step, so a row's position picks its File. Tapping a
 * folder lists that folder; tapping a file either ends the activity through Return_Path or, in
 * create mode without one-click, fills the name field that Save later reads.
 */
package com.teldarex.ArduinoControllerProads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Lists a folder's subfolders and the files with one of the FORMAT_FILTER extensions and returns the chosen path
// as RESULT_PATH: in SelectionMode.MODE_OPEN a tapped file, in SelectionMode.MODE_CREATE the typed file name
public class FileDialog extends Activity {

	private String Classname;
	private String currentPath;
	private String[] formatFilter;
	private boolean oneClickSelect;
	private EditText fileName;
	/**
	 * Holds one File per list row, in the adapter's order, with the parent folder first wherever
	 * there is one.
	 */
	private List<File> files = new ArrayList<File>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Classname = getClass().getSimpleName();
		Intent intent = getIntent();
		formatFilter = intent.getStringArrayExtra("FORMAT_FILTER");
		oneClickSelect = intent.getBooleanExtra("OPTION_ONE_CLICK_SELECT", false);
		setTitle(intent.getStringExtra("HEADER"));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A missing SELECTION_MODE counts as create mode. Only create mode adds the name field and
		// Save above the list, so the list is layout child 2 there and child 0 in open mode, and
		// fileName stays null in open mode.
		if (intent.getIntExtra("SELECTION_MODE", SelectionMode.MODE_CREATE) == SelectionMode.MODE_CREATE) {
			fileName = new EditText(this);
			fileName.setText(intent.getStringExtra("FILE_NAME"));
			layout.addView(fileName);
			Button create = new Button(this);
			create.setText("Save");
			create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Joins the folder now listed with the typed name, so "/x" and "c.acp" give
					// "/x/c.acp".
					Return_Path(currentPath + "/" + fileName.getText().toString());
				}
			});
			layout.addView(create);
		}
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				// With one-click selection or no name field a tapped file ends the dialog at once;
				// otherwise its name, such as "a.acp", only fills the field for Save.
				if (file.isDirectory())
					Show_Dir(file.getAbsolutePath());
				else if (oneClickSelect || fileName == null)
					Return_Path(file.getAbsolutePath());
				else
					fileName.setText(file.getName());
			}
		});
		layout.addView(list);
		setContentView(layout);
		Show_Dir(intent.getStringExtra("START_PATH"));
	}

	private void Show_Dir(String path) {
		Log.v(Classname, "Show_Dir " + path);
		File dir = new File(path);
		currentPath = dir.getAbsolutePath();
		files.clear();
		adapter.clear();
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			adapter.add("..");
		}
		// listFiles gives null for a path that is no readable folder; the empty array then leaves
		// only the ".." row.
		File[] content = dir.listFiles();
		if (content == null)
			content = new File[0];
		Arrays.sort(content);
		for (File file : content)
			if (file.isDirectory()) {
				files.add(file);
				adapter.add(file.getName() + "/");
			}
		// A second pass puts files after all folders, so with the filter {"acp"} a folder holding
		// sub, a.acp and b.txt lists "..", "sub/", "a.acp".
		for (File file : content)
			if (file.isFile() && Is_Shown(file.getName())) {
				files.add(file);
				adapter.add(file.getName());
			}
	}

	private boolean Is_Shown(String name) {
		// Compares case-insensitively against a dot plus the extension, so "Lamp.ACP" passes for
		// "acp".
		for (String format : formatFilter)
			if (name.toLowerCase().endsWith("." + format.toLowerCase()))
				return true;
		return false;
	}

	private void Return_Path(String path) {
		Log.v(Classname, "RESULT_PATH " + path);
		setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", path));
		finish();
	}
}
