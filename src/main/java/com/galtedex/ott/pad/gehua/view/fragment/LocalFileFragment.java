/*
 * Lists the plain files directly inside the shared Movies directory and, when one is tapped, opens
 * VideoPlayerBenDi with its file URI and name. files and names are filled in step, so a list
 * position indexes the same file in both.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.VideoPlayerBenDi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件：列出本机视频目录中的文件，点击用本地播放器播放
 */
public class LocalFileFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_localfile, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		// The noData view shows whenever the adapter is empty, for example when the directory is
		// missing or holds no files.
		listview.setEmptyView(view.findViewById(R.id.noData));
		final List<File> files = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		// listFiles returns null when the directory does not exist or cannot be read, and then
		// both lists stay empty.
		File[] list = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
		if (list != null) {
			for (File file : list) {
				// Subdirectories are skipped and not searched.
				if (file.isFile()) {
					files.add(file);
					names.add(file.getName());
				}
			}
		}
		// The directory is read once per onCreateView, so files added later appear only when the
		// view is recreated.
		listview.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), VideoPlayerBenDi.class);
				intent.putExtra("playUrl", Uri.fromFile(files.get(position)).toString());
				intent.putExtra("assertTitle", names.get(position));
				startActivity(intent);
			}
		});
		return view;
	}
}
