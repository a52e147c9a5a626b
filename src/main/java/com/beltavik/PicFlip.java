/*
 * Downloads one business category's ad images off the UI thread and hands them to a Gallery whose
 * taps step forward one image. doInBackground fills the images list, and the adapter is installed
 * only in onPostExecute, after every download has been tried. Until then the gallery is empty and
 * the progress bar stays up.
 */
package com.beltavik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The ad images of the business category chosen in B_Adds, one at a time; a tap shows the next.
 * Category k is row k + 1 of the business list, and its images are 1..n.jpg in that row's folder.
 */
public class PicFlip extends Activity {

	private Gallery gallery;
	private ArrayList<Bitmap> images = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_view_sidur);

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the last image does nothing, because there is no next position: with
				// four images, a tap at position 3 is ignored.
				if (position + 1 < images.size())
					gallery.setSelection(position + 1);
			}
		});

		new get_images().execute(B_Adds.From_which_business_category);
	}

	private class get_images extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... row) {
			String folder = Main.in_israel ? "Hbusiness" : "business";
			// The number of images comes from business_number_of_image at index row - 1, so
			// category 3 tries 1.jpg up to the count stored at index 2.
			for (int n = 1; n <= B_Adds.business_number_of_image[row[0] - 1]; n++) {
				try {
					InputStream in = new URL("http://www.appsite.example/images/" + folder + "/"
							+ row[0] + "/" + n + ".jpg").openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// An image that fails to download or decode is skipped, so the gallery can
					// hold fewer images than that count.
					if (bitmap != null)
						images.add(bitmap);
				} catch (IOException e) {
				}
			}
			return row[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			gallery.setAdapter(new BaseAdapter() {

				public int getCount() {
					return images.size();
				}

				public Object getItem(int position) {
					return images.get(position);
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView imageView = new ImageView(PicFlip.this);
					imageView.setImageBitmap(images.get(position));
					imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					return imageView;
				}
			});
		}
	}
}
