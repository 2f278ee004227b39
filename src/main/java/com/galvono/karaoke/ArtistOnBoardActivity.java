/*
 * Loads the page given by the "url" intent extra into a WebView, titles the toolbar from the
 * "title" extra, and swaps to a retry panel when the main document fails to load.
 * CustomWebViewClient shows a progress dialog when a page starts and dismisses it when it
 * finishes, sharing the isShow flag with the activity. An anonymous subclass also tracks
 * main-frame failure from page start to page finish. Downloads and file-chooser requests check
 * storage permission first; when it is missing they keep their pending data in url1 or
 * mUploadMessage, and onRequestPermissionsResult resumes them by request code. The chosen file
 * returns through onActivityResult to the stored WebView callback.
 */
package com.galvono.karaoke;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvono.karaoke.util.ProgressDialogClass;

public class ArtistOnBoardActivity extends AppCompatActivity {

    /**
     * True from a page start until its finish, so a second onPageStarted before the first load
     * finishes does not request another progress dialog.
     */
    public boolean isShow = false;
    /**
     * Start URL from the "url" extra, or null when the extra is absent; it is loaded on create,
     * reloaded by the retry button, and used by isOnBoardOrigin as the only origin granted web
     * permissions.
     */
    public String artistOnBoardUrl;
    public View no_network;
    /**
     * Callback WebView is waiting on for a file choice; set in onShowFileChooser and answered in
     * onActivityResult, or with null in onRequestPermissionsResult when the permission is refused.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * FILECHOOSER_RESULTCODE matches the chooser result in onActivityResult; the two storage codes
     * tell onRequestPermissionsResult whether to reopen the chooser (113) or resume a download
     * (112).
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int REQUEST_READ_STORAGE = 113;
    public static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Download URL held while the permission dialog is open, so a later grant can start that same
     * download.
     */
    public String url1;
    public Bundle bundle;

    /**
     *
     * @param isShowNetwrorkError
     *            whether to show the network error UI or the web view
     */
    private void showHideNetworkError(boolean isShowNetwrorkError) {
        // Exactly one of the two views is visible: the retry panel or the web view.
        no_network.setVisibility(isShowNetwrorkError ? View.VISIBLE : View.GONE);
        findViewById(R.id.webView1).setVisibility(isShowNetwrorkError ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Constants(this).setOrientation();
        setContentView(R.layout.activity_policy);
        no_network = findViewById(R.id.no_network);
        // Config1.setInformation runs only when OCID or myVersion is still empty.
        if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
            Config1.setInformation(this);
        }
        // Starts with the web view visible; the error panel appears only after a main-frame error.
        showHideNetworkError(false);
        TextView tv = findViewById(R.id.text_view_msg);
        tv.setText(R.string.network_message);
        // Retry reloads the same start URL, and the page callbacks then decide again which view to
        // show.
        findViewById(R.id.button_retry_connection).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WebView) findViewById(R.id.webView1)).loadUrl(artistOnBoardUrl);
            }
        });

        // The starting intent must carry extras.
        bundle = getIntent().getExtras();
        if (bundle.containsKey("url")) {
            artistOnBoardUrl = bundle.getString("url");
        }

        Toolbar top_toolbar = findViewById(R.id.tbhome);
        setSupportActionBar(top_toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        ViewGroup viewGroup_actionbar = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(viewGroup_actionbar);

        if (bundle.containsKey("title")) {
            TextView textView_title = findViewById(R.id.textView_nav_title);
            textView_title.setText(bundle.getString("title"));
        }
        findViewById(R.id.but_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WebView webView = findViewById(R.id.webView1);
        // The overrides call super so that CustomWebViewClient still dismisses its progress
        // dialog and resets isShow.
        webView.setWebViewClient(new CustomWebViewClient() {
            // Whether the current page's main document failed. It is reset at each page start and
            // read at page finish, so a failing image or script does not hide an otherwise loaded
            // page.
            private boolean mainFrameFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mainFrameFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Final visibility is decided here: a main-frame failure such as an unreachable
                // host sets the flag, so the panel stays up even though onPageFinished still
                // fires.
                ArtistOnBoardActivity.this.showHideNetworkError(mainFrameFailed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors show the panel, and they show it at once instead of
                // waiting for the finish callback.
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                    ArtistOnBoardActivity.this.showHideNetworkError(true);
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on; file access is allowed, but pages loaded from file URLs cannot read
        // other file URLs; pinch zoom works without on-screen zoom buttons.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

                // Only the first argument, the download URL, is used; it is stored before the
                // permission check so a later grant can reach it.
                url1 = s;
                // From API 23 storage is a runtime permission: without write access, write and
                // read are requested under REQUEST_WRITE_STORAGE and the download waits for the
                // result; otherwise it starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean permission = false;
                    if(ContextCompat.checkSelfPermission(ArtistOnBoardActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        permission = true;
                    }

                    if (!permission) {
                        ActivityCompat.requestPermissions(ArtistOnBoardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE);
                        return;
                    }else{
                        downloadFile(s);
                    }
                }else{
                    downloadFile(s);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Grants every requested resource only to pages whose scheme, host and port
                    // match the start URL; other origins are denied, and below Lollipop the
                    // request gets no answer.
                    if (isOnBoardOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Intent intent;

                // Every branch returns true, telling WebView the callback will be answered later;
                // without write permission the chooser is deferred to onRequestPermissionsResult
                // under REQUEST_READ_STORAGE.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean permission = false;
                    if (ContextCompat.checkSelfPermission(ArtistOnBoardActivity.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)
                        permission = true;
                    if (!permission) {
                        mUploadMessage = filePathCallback;
                        ActivityCompat.requestPermissions(ArtistOnBoardActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE);
                    } else {
                        mUploadMessage = filePathCallback;
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                    }
                    return true;
                }else{
                    mUploadMessage = filePathCallback;
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
                    return true;
                }
            }

        });
        // Loads only after all clients are set, so the first page already gets the progress dialog
        // and error handling.
        webView.loadUrl(artistOnBoardUrl);
    }//End of onCreate()

    private boolean isOnBoardOrigin(Uri origin) {
        if (origin == null || artistOnBoardUrl == null) {
            return false;
        }
        Uri base = Uri.parse(artistOnBoardUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(base.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(base.getHost())
                && origin.getPort() == base.getPort();
    }

    /**
     * guessFileName derives the name from the URL alone, e.g. ".../track.mp3" gives "track.mp3";
     * the file goes to the public Downloads folder with a notification during and after the
     * download. The toast only reports that the download was queued.
     */
    public void downloadFile(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String filename = URLUtil.guessFileName(url, null, null);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(getApplicationContext(), "Downloading File",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, write storage, is checked. On denial or an empty result from a
        // cancelled dialog, WebView gets null and the callback is cleared so the page is not left
        // waiting.
        if (requestCode == REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            } else{
                Toast.makeText(getApplicationContext(), "The app was not allowed to Receive File. Hence, " +
                        "it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } else if(requestCode == REQUEST_WRITE_STORAGE){
            // A denied download is simply dropped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile(url1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                // No pending callback means there is nothing to answer.
                if (null == mUploadMessage) return;
                Uri result = null;

                // A cancel, or a result without data, answers WebView with an empty array,
                // meaning no file was chosen.
                if(intent == null || resultCode != RESULT_OK) {
                    mUploadMessage.onReceiveValue(new Uri[0]);
                } else{
                    // Only getData is read, so a single chosen file is passed back as a
                    // one-element array.
                    result = intent.getData();
                    Uri[] dataUris = new Uri[1];
                    dataUris[0] = result;
                    mUploadMessage.onReceiveValue(dataUris);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        // The toolbar up arrow behaves like the back button.
        if (item_id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    /**
     * Base client that the anonymous subclass extends; its private constructor keeps it usable
     * only inside this activity.
     */
    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {}

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            // No dialog is shown once the activity is finishing.
            if (!isShow && !isFinishing()) {
                ProgressDialogClass.showProgressDialog(ArtistOnBoardActivity.this, getResources().getString(R.string.Loading));
            }
            isShow = true;
            return;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView and returns true, so links never leave
            // the app for a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {

            // Dismisses whether or not a dialog was shown, then clears isShow so the next page
            // start can show one again.
            if (!isFinishing()) {
                ProgressDialogClass.dismissProgressDialog();
            }
            isShow = false;
        }
    }

}
