/*
 * Shows a document, passed by URL in the fragment arguments, inside a WebView through an embedded
 * online viewer, and lets the user download the file with the system DownloadManager. init reads
 * the "document" and "name" arguments, builds the viewer address and loads it; once the page
 * finishes, injected JavaScript hides one element of the viewer page. The download button first
 * checks write-storage permission. If the permission has to be requested,
 * onRequestPermissionsResult starts the download once it is granted.
 */
package com.chat.loha.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.loha.R;
import com.chat.loha.controller.sessionManagment.SharedPreference;
import com.chat.loha.controller.util.IntentAndFragmentService;

public class PdfFragment extends Fragment implements View.OnClickListener {

    private ImageView iv_back_arrow, iv_profile, iv_download;
    private SearchView searchView;
    private TextView tollbat_title;
    private WebView fileWebView;
    private SharedPreference sharedPreference;

    //Viewer URL of the PDF file.
    private String document_url;

    /**
     * fileUrl is the raw file address, used both inside the viewer address and as the download
     * source; downlodFileName only sets the notification title, with ".pdf" appended.
     */
    String fileUrl, downlodFileName;
    /**
     * Fixed destination name for downloads started straight from the button, so each of those is
     * saved as file.pdf in the public Downloads folder.
     */
    String filename = "file.pdf";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdf_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        iv_back_arrow = (ImageView) view.findViewById(R.id.iv_back_arrow);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);


        iv_download = (ImageView) view.findViewById(R.id.iv_download);
        iv_download.setVisibility(View.VISIBLE);

        tollbat_title = (TextView) view.findViewById(R.id.tollbat_title);
        searchView = (SearchView) view.findViewById(R.id.toolbar_searchview);

        iv_profile.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        iv_download.setOnClickListener(this);

        tollbat_title.setText("Document");
        sharedPreference = new SharedPreference(getActivity());

        // The shared toolbar's search field is hidden on this screen.
        searchView.setVisibility(View.GONE);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            fileUrl = mArgs.getString("document");
            downlodFileName = mArgs.getString("name");

            Log.e("document_url", fileUrl);
            // The raw file address follows url= so that the viewer page fetches and renders it.
            document_url = "http://docs.google.com/gview?embedded=true&url=" + fileUrl;
        }

        fileWebView = view.findViewById(R.id.web_view);
        fileWebView.getSettings().setLoadWithOverviewMode(true);
        fileWebView.getSettings().setUseWideViewPort(true);
        // JavaScript is needed both by the viewer page and by the javascript: URL loaded in
        // onPageFinished.
        fileWebView.getSettings().setJavaScriptEnabled(true);


        Log.e("Document URL", document_url);
        fileWebView.loadUrl(document_url);
        fileWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is shown once the page finishes; the script then hides the first
                // element with that class list, and if none matches, [0] is undefined and the
                // script throws inside the page only.
                fileWebView.setVisibility(View.VISIBLE);
                // hide an element of the embedded viewer page
                fileWebView.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; })()");
            }
        });


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_download:
                DownloadManager downloadmanager = (DownloadManager)
                        getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                // When permission is missing, haveStoragePermission requests it and returns false,
                // so nothing is queued now and the download is left to onRequestPermissionsResult.
                if (haveStoragePermission()) {
                    Uri uri = Uri.parse(fileUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri)
                            .setTitle(downlodFileName+".pdf")
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDescription("Downloading...").setMimeType("application/pdf");
                    // Lets the media scanner index the saved file.
                    request.allowScanningByMediaScanner();
                    downloadmanager.enqueue(request);
                }

                break;

            case R.id.iv_profile:
                EditProfileFragment editProfileFragment = new EditProfileFragment();

                IntentAndFragmentService.replaceFragment(getActivity(), editProfileFragment, "EditProfile");

                break;
            case R.id.iv_back_arrow:
                getActivity().onBackPressed();
                break;
        }

    }

    public boolean haveStoragePermission() {
        // Runtime checks apply only from API 23 (M) up; below that, permissions are granted at
        // install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission error", "You have permission");
                return true;
            } else {
                Log.e("Permission error", "You have asked for permission");
                // The fragment's own requestPermissions sends the result, request code 1, back to
                // this fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false; //presently permission is not granted
            }
        } else { //you dont need to worry about these stuff below api level 23
            Log.e("Permission error", "You already have the permission");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(downlodFileName + ".pdf");
            request.setDescription("Downloading...");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // On this path the file name is guessed from the URL; for a URL ending in /report.pdf
            // it gives report.pdf, unlike the button path's fixed file.pdf.
            String nameOfFile = URLUtil.guessFileName(fileUrl, null, MimeTypeMap.getFileExtensionFromUrl(fileUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }

        }
}
