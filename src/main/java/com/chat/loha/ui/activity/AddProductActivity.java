/*
 * Collects one to five product rows, each with a name, a description and an optional image, and
 * hands them back to the calling activity as its result. Rows are inflated into a vertical
 * container, and tapping a row's upload icon records that row's index and opens an image-source
 * dialog. Camera or gallery images are cropped square, with gallery images first rotated by their
 * EXIF orientation, and then compressed asynchronously. The compressed path returns through
 * onCompressedImage and is stored in a map keyed by row index. On submit, every row needs a
 * non-empty name and description before the list and the map are returned.
 */
package com.chat.loha.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.loha.R;
import com.chat.loha.controller.interfaces.ImageCompressInteface;
import com.chat.loha.controller.interfaces.ImageDialogInterface;
import com.chat.loha.controller.util.GetPicUtility;
import com.chat.loha.controller.util.ImageCaputureUtility;
import com.chat.loha.controller.util.ImageCompression;
import com.chat.loha.controller.util.RealImagePathUtil;
import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.dialog.SelectImageDialog;
import com.chat.loha.ui.models.Apis.AddCompany.ProductBean;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AddProductActivity extends AppCompatActivity implements View.OnClickListener, ImageDialogInterface, ImageCompressInteface{

  private TextView tollbat_title, tv_uploadimage, tv_image_path;
  private Button bt_add_more, bt_add_prodct;
  private LinearLayout ll_products;
  private ArrayList<ProductBean> al_product = new ArrayList<>();
  private ImageView iv_back_arrow,iv_profile;
  /**
   * Holds the camera output file path between onCameraSelect and the camera result, and afterwards
   * the latest compressed image path.
   */
  private String path;
  /**
   * Crop output file, set before Crop starts and read again when the crop result arrives.
   */
  private File destinationPath;
  public static final int REQUEST_PERMISSION = 100;
  public static final int CAMERA_IMAGE_REQUEST = 101;
  public static final int PICK_IMAGE_REQUEST = 102;
  /**
   * Row index to compressed image path; rows without an image have no key, and keys shift down
   * when a row is removed.
   */
  private HashMap<Integer, String> hm_image_array = new HashMap<>();
  /**
   * Index of the row whose upload icon was tapped last, so the compressed image is stored for that
   * row.
   */
  private int main_pos;
  /**
   * Extra name under which the list is returned; protected so a subclass can change it.
   */
  protected String resultKey = "product_array";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_product);
    initialiser();
  }

  private void initialiser() {
    iv_profile = findViewById(R.id.iv_profile);
    iv_profile.setOnClickListener(this);
    iv_back_arrow = findViewById(R.id.iv_back_arrow);
    iv_back_arrow.setOnClickListener(this);
    tollbat_title = findViewById(R.id.tollbat_title);
    tollbat_title.setText("Add Product");
    bt_add_more = findViewById(R.id.bt_add_more);
    bt_add_more.setOnClickListener(this);
    ll_products = findViewById(R.id.ll_products);
    bt_add_prodct = findViewById(R.id.bt_add_prodct);
    bt_add_prodct.setOnClickListener(this);

    AddProductLayout();
  }

  /**
   * Inflates one row, wires its upload and cancel handlers, and appends it at the end of the
   * container.
   */
  private void AddProductLayout() {

    LayoutInflater inflater =
        (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View addView = inflater.inflate(R.layout.add_product_row, ll_products, false);
    LinearLayout ll_cancel = addView.findViewById(R.id.ll_cancel);
    ImageView iv_upload = addView.findViewById(R.id.iv_upload);
    tv_uploadimage = addView.findViewById(R.id.tv_uploadimage);

    iv_upload.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        openDialog();
        // The index is looked up at click time rather than captured at inflate time, because
        // removing an earlier row shifts this row's index.
        main_pos = ll_products.indexOfChild(addView);
        LinearLayout ll_row = (LinearLayout) ll_products.getChildAt(main_pos);
        // Remembers this row's label so onCompressedImage can show the path on the row that asked
        // for the image.
        tv_image_path = ll_row.findViewById(R.id.tv_uploadimage);

      }
    });

    ll_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Removes the row and shifts the image keys of later rows down by one. For example, with
        // images at rows 1 and 2, cancelling row 1 drops key 1, the child count becomes 2, and the
        // loop moves key 2 to key 1.
        int pos = ll_products.indexOfChild(addView);
        ll_products.removeView(addView);
        hm_image_array.remove(pos);
        // After removal the child count equals the highest old index, which is why the loop bound
        // is inclusive.
        for (int i = pos + 1; i <= ll_products.getChildCount(); i++) {
          if (hm_image_array.containsKey(i)) hm_image_array.put(i - 1, hm_image_array.remove(i));
        }

      }
    });
    // The tag is the index the row is about to take. Only the first row gets 0 and has no cancel
    // button, so it can never be removed and at least one row always stays.
    int pos = ll_products.getChildCount();
    ll_cancel.setTag(pos);
    if ((int) ll_cancel.getTag() == 0) {
      ll_cancel.setVisibility(View.GONE);
    } else {
      ll_cancel.setVisibility(View.VISIBLE);
    }
    ll_products.addView(addView);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.bt_add_more:
        // Caps the form at five rows.
        if (ll_products.getChildCount() < 5) {
          AddProductLayout();
        } else {
          Toast.makeText(this, "You can't add more than five.", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.bt_add_prodct:
        AddProducts(ll_products);
        break;
      case R.id.iv_back_arrow: onBackPressed();
        break;
    }
  }

  private void openDialog() {
    SelectImageDialog selectImageDialog = new SelectImageDialog();
    selectImageDialog.setCallback(this);
    selectImageDialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    selectImageDialog.show(getSupportFragmentManager(), "select image");
  }

  /**
   * Validates the rows in order and stops at the first empty name or description, marking that
   * field and returning no result. The list is cleared first so a retry after a failed validation
   * does not duplicate earlier rows.
   */
  private void AddProducts(LinearLayout layout) {
    al_product.clear();
    ProductBean productBean;
    int childCount = layout.getChildCount();
    if (childCount > 0) {
      for (int i = 0; i < childCount; i++) {
        // Only LinearLayout children are read as product rows.
        if (layout.getChildAt(i) instanceof LinearLayout) {
          productBean = new ProductBean();
          ViewGroup child = (ViewGroup) layout.getChildAt(i);
          EditText etName = child.findViewById(R.id.et_name);
          EditText etDescription = child.findViewById(R.id.et_description);
          String name = etName.getText().toString();
          String description = etDescription.getText().toString();
          if (name.isEmpty()) {
            etName.setError("Required");
            etName.requestFocus();
            return;
          } else if (description.isEmpty()) {
            etDescription.setError("Required");
            etDescription.requestFocus();
            return;
          } else {
            productBean.setProductName(name);
            productBean.setProductDescription(description);
          }
          al_product.add(productBean);
        }
      }
      Intent intent = new Intent();
      intent.putParcelableArrayListExtra(resultKey, items(al_product));
      // The map goes into the intent through the Serializable overload, keyed by the row positions
      // at submit time.
      intent.putExtra("map",hm_image_array);
      // Activity finished ok, return the data
      setResult(RESULT_OK, intent);
      finish();
      Log.e("bookingInfo", al_product.toString());
    }
  }



  /** The rows as they are returned; AddFacilityActivity returns them as facilities. */
  protected ArrayList<? extends Parcelable> items(ArrayList<ProductBean> rows) {
    return rows;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Runs the back transition animation after the activity has already begun finishing.
    Utility.backPressActivityAnimation(this);
  }


  /**
   * Builds a timestamped jpg path in the external storage root and passes it to the camera through
   * a FileProvider URI with the package name plus ".provider" as authority. The path is kept in
   * the field because the camera result reads it.
   */
  @Override public void onCameraSelect() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    path = Environment.getExternalStorageDirectory()
        + File.separator
        + System.currentTimeMillis()
        + ".jpg";
    Uri destination = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", new File(path));
    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);
  }

  @Override public void onGallerySelect() {
    GetPicUtility.getInstance().startGallery(this, PICK_IMAGE_REQUEST);
  }

  /**
   * Handles three results in turn: camera capture, then gallery pick, with both leading into a
   * square crop, and then the crop result, which starts compression.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK && requestCode == CAMERA_IMAGE_REQUEST) {
      // Camera result

      destinationPath = Utility.getImageDestinationPath(this);
      Log.d("..", "ImageDestinationPath: " + destinationPath);

      Uri destinationUri = Uri.fromFile(destinationPath);
      Log.d("..", "DestinationUri: " + destinationUri);

      File sourcePath = new File(path);
      Log.d("..", "ImageSourcePath: " + sourcePath);

      // Crop reads the captured file through a content URI, while its output goes to a plain file
      // URI.
      Uri sourceUri = Utility.getImageContentUriFromFile(this, sourcePath);
      Log.d("..", "sourceUri: " + sourceUri);

      Crop.of(sourceUri, destinationUri).asSquare().start(this);
    } else if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
      // Gallery result
      Uri inputImageUri = data.getData();
      // Without a filesystem path, EXIF orientation cannot be read, so the pick is rejected with a
      // toast.
      String path = RealImagePathUtil.getPathFromURI(this, data.getData());
      if (path == null || path.isEmpty()) {
        Toast.makeText(this, "Please select image from photos", Toast.LENGTH_SHORT).show();
        return;
      }
      // a path for finding out the rotation
      File file1 = new File(path);
      String filePath = file1.getAbsolutePath();
      // source bitmap for rotation
      Bitmap bmbefore = BitmapFactory.decodeFile(filePath);
      // find out the rotation of the gallery photo with the same path
      ExifInterface ei = null;
      try {
        ei = new ExifInterface(path);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // will return one of the EXIF orientation constants
      int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

      Bitmap rotatedBitmap = null;
      // Only 90, 180 and 270 produce a rotated bitmap; every other value leaves it null so that
      // the original URI is cropped.
      switch(orientation) {

        case ExifInterface.ORIENTATION_ROTATE_90:
          rotatedBitmap = ImageCaputureUtility.rotateImage(bmbefore, 90);
          break;

        case ExifInterface.ORIENTATION_ROTATE_180:
          rotatedBitmap = ImageCaputureUtility.rotateImage(bmbefore, 180);
          break;

        case ExifInterface.ORIENTATION_ROTATE_270:
          rotatedBitmap = ImageCaputureUtility.rotateImage(bmbefore, 270);
          break;

        case ExifInterface.ORIENTATION_NORMAL:
        default:

      }
      // uri of the image to crop
      Uri newPath;
      if  (rotatedBitmap != null) {
        // wen the rotation is on save the photo with the new rotation and return the new temp uri
        newPath = ImageCaputureUtility.saveBitmapToFile(rotatedBitmap, path);
      } else {
        // if the photo hasn’t rotated then use the origin photo uri
        newPath = inputImageUri;
      }
      // Stores the crop output file in the field so that the crop-result branch can locate it.
      destinationPath = ImageCaputureUtility.getImageDestinationPath(this);
      Uri outputImageUri = Uri.fromFile(destinationPath);

      Crop.of(newPath, outputImageUri).asSquare().start(this);

    } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
      // Crop result

      String path = destinationPath.getAbsolutePath();
      // Compression runs through execute, and its result arrives later in onCompressedImage.
      new ImageCompression(AddProductActivity.this, AddProductActivity.this, path).execute();
    }
  }

  /**
   * Overwrites the path field, shows the path on the tapped row's label and maps it to main_pos;
   * for example, tapping row 2 leaves the entry 2 pointing to this path.
   */
  @Override public void onCompressedImage(String path) {
    this.path = path;
    tv_image_path.setText(this.path);
    hm_image_array.put(main_pos, path);
  }
}
