/*
 * Displays the app's bundled gallery photos as a grid of thumbnails, opens a detail screen when
 * one is tapped, and offers "set as wallpaper" and "share" from a long-press context menu.
 * Thumbnails come from one string array of asset names and full photos from another, and both are
 * indexed by the same adapter position. A wallpaper request first checks the storage permission,
 * holding the chosen position in pendingItemId until the permission callback. It then either
 * writes the asset straight to the WallpaperManager or copies it to the public Pictures folder and
 * hands a MediaStore Uri to an ACTION_ATTACH_DATA chooser. wallpaperPending links a direct
 * wallpaper write to the broadcast receiver, which is registered in onCreate and unregistered in
 * onDestroy and shows a success toast when the system reports the change.
 */
package daltenex.babyroom.ideas;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class derives from AndromoActivity (instead Activity class) , which provides the
 * basic UI functions for the application.
 */
public class Gallery112854 extends AndromoActivity implements PhotoClickListener {
    /**
     * Worked out once when the class loads; it decides whether the wallpaper menu item is added,
     * whether holders register a context menu listener, and whether setPhotoAsWallpaper does
     * anything.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * Together with wallpaperEnabled it decides whether thumbnails get a context menu at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by all instances; isParentReachable asks it whether the "material" theme is enabled.
     */
    private static AndromoActivity.ActivityThemeHelper activityHelper = new AndromoActivity.ActivityThemeHelper();

    /**
     * These three are assigned in onCreate only when the layout contains the recycler view;
     * otherwise they stay null.
     */
    protected RecyclerView recyclerView = null;
    protected PhotoAdapter adapter = null;
    protected RecyclerView.LayoutManager layoutManager = null;

    /**
     * -1 marks "not resolved yet", so onCreate asks ColorResolver only once per instance.
     */
    int accentColor = -1;

    /**
     * Request code used when asking for the storage permission
     */
    int pendingRequestCode;

    /**
     * Adapter position of the photo picked for the wallpaper, kept so the permission callback can
     * act on the same photo after the user answers.
     */
    private int pendingItemId;
    private int lastIndex = -1;
    /**
     * Set to true just before this activity writes a wallpaper stream and cleared on failure or by
     * the receiver, so the success toast follows only wallpapers set here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Worked out in onCreate from the display size; thumbnailSize is the square edge in pixels
     * given to every holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns and spacing; 0 or any other value selects a
     * single-column list.
     */
    private int layoutType = 1;

    /**
     * Copies an image to the public Pictures folder of the device.
     * The filename is taken from the asset file name, or "wallpaper" when saving a wallpaper.
     *
     * @param position item position
     * @return Uri to the saved file or null on error
     */
    private Uri saveImageToGallery(int position, boolean isWallpaper) {
        File dir;
        File imgFile = null;

        AssetFileDescriptor afd;
        // An empty entry in the photo array comes back as "", and then nothing is saved.
        String photoPath = getPhotoPath(position);

        if (photoPath == "") return null;

        Uri fileUri = null;
        // The asset path is parsed as a relative Uri only to take its last segment as the file
        // name.
        Uri origUri = Uri.parse(photoPath);
        if (origUri == null) return fileUri;

        String filename = origUri.getLastPathSegment();
        // The extension keeps its dot, so "crib.png" gives ".png".
        String fileExt = filename.substring(filename.lastIndexOf("."));

        // Wallpaper copies are always named "wallpaper" with the asset's extension, so repeated
        // saves give wallpaper.png, wallpaper1.png and so on.
        if (isWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                fileExt = ".jpg";
            }
        }

        // From FROYO on, the platform gives the public Pictures directory; older devices get the
        // same location built by hand under the external storage root. Both end in the same
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Baby Room Ideas");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Baby Room Ideas");
        }

        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder can't be made, opening the output
            // file fails inside the try below.
            dir.mkdirs();
        }

        String path = dir.getAbsolutePath();

        if (path != null) {
            path = uniqueFilePath(path, filename, fileExt);
        }


        if (path != null) {
            fileUri = Uri.parse(path);
            if (fileUri != null) {
                imgFile = new File(fileUri.getPath());
            }
        }

        if (imgFile != null) {
            try {
                // openFd needs the asset to be stored uncompressed in the package; otherwise it
                // throws an IOException, which lands in the catch below.
                afd = getResources().getAssets().openFd(photoPath);
                copyAsset(afd, imgFile);
                // The media scanner broadcast makes the new file show up in the device's gallery
                // apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written copy so no broken image is left in Pictures.
                imgFile.delete();
            }
        }

        // fileUri is assigned before copying, so a failed copy still returns the target Uri.
        return fileUri;
    }

    static private String uniqueFilePath(String dir, String filename, String fileExt) {
        int count = 0;
        String uniqueName = filename + fileExt;
        File f = new File(dir, uniqueName);

        while (f.exists()) {
            count++;
            uniqueName = filename + count + fileExt;
            f = new File(dir, uniqueName);
        }

        return "file://" + dir + File.separator + uniqueName;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams and closes both streams in finally.
     * Errors are logged and rethrown so the caller can delete the incomplete file.
     */
    static private void copyAsset(AssetFileDescriptor afd, File destinationFile) throws IOException {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;

        try {
            byte[] buff = new byte[8192];
            int len;
            reader = new BufferedInputStream(afd.createInputStream());
            writer = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((len = reader.read(buff)) != -1) {
                writer.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full-size photo's asset path by way of
     * Gallery112854_photo_files, which must have the same order and length as the thumbnail array
     * the adapter uses. A position outside that array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        final String[] fileNames = getResources().getStringArray(R.array.Gallery112854_photo_files);
        final String assetPrefix = "Gallery112854" + File.separator + "gallery_699460_671929_112854" + File.separator;

        return !"".equals(fileNames[position]) ? assetPrefix + fileNames[position] : "";
    }

    /**
     * Takes one of two routes: a direct WallpaperManager write on old platforms without chooser
     * support, or a saved copy offered to other apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setPhotoAsWallpaper(int position) {

        if (!wallpaperEnabled) {
            return;
        }

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        String photoPath;

        // Below GINGERBREAD, and when WallpaperHelper reports no chooser support, the asset stream
        // is written straight to the system wallpaper.
        if (currentApiVersion < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            /**
             *  Old WallpaperManager api is used
             */

            photoPath = getPhotoPath(position);
            if (photoPath == "") return;

            try {
                // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that follows
                // finds the flag already raised.
                wallpaperPending = true;
                try (InputStream inStream = getResources().getAssets().open(photoPath)) {
                    WallpaperManager.getInstance(this).setStream(inStream);
                }
                getActivityTitleForAnalytics();

            } catch (IOException e) {
                // Cleared on failure so a later wallpaper change from elsewhere shows no success
                // toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            /**
             *  The image is saved to the gallery and offered through an
             *  ACTION_ATTACH_DATA chooser.
             */
            if (wallpaperEnabled) {
                photoPath = getPhotoPath(position);
                if (photoPath == "") return;

                // Passing wallpaperEnabled, which is true here, makes the copy take the
                // "wallpaper" name.
                Uri saveUri = saveImageToGallery(position, wallpaperEnabled);
                File imgFile = new File(saveUri.getPath());
                String imgFilePath = imgFile.getAbsolutePath();

                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path, so a file the scanner already indexed isn't inserted twice.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imgFilePath}, null);

                Uri uri = null;

                // A content Uri is built from the found _ID; with no row but an existing file a
                // new row is inserted instead. If both fail, uri stays null and no chooser opens.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (imgFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imgFilePath);

                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) cursor.close();

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the app the user picks access to the MediaStore Uri it receives.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasAlternative()) {
                            WallpaperHelper.showAlternative(this);
                        } else {
                            try {
                                if (photoPath == "") return;
                                try {
                                    wallpaperPending = true;
                                    try (InputStream inStream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (java.lang.NullPointerException ex) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    public final void onPhotoClick(int position){
        try {
            String clName = "daltenex.babyroom.ideas.Gallery112854_Content";
            Class cl = Class.forName(clName);
            Intent intent = new Intent(this, cl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
       // The same string resource is also used as the toolbar title in onCreate.
       return getString(R.string.Gallery112854_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to a parent screen is offered only when the "material" theme is enabled.
        return activityHelper.isThemeEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        int id = item.getItemId();
        // RecyclerView.NO_POSITION is given when the holder was not bound as the menu was built.
        // Such items go to the superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 2:
                result = true;
            break;
            case 1:
            /**
             *  Handle the set as wallpaper event
             */
            final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

            if (wallpaperEnabled) {
                // Code and position are stored first because the permission answer arrives later
                // in a separate callback.
                pendingRequestCode = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
                pendingItemId = id;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    /**
                     *  Should we show an explanation?
                     */
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /**
                         *  Show an expanation to the user asynchronously
                         */
                        String message = getString(R.string.file_save_permission_request);
                        // Only the OK button requests the permission, using the stored request
                        // code; Cancel closes the dialog, and no wallpaper is set.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery112854.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingRequestCode);
                                    default:
                                        ;
                                }
                            }
                        };

                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
                        /**
                         *  No explanation needed, we can request the permission.
                         */
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Permission is already held, so the wallpaper is set at once for the stored
                    // position.
                    setPhotoAsWallpaper(pendingItemId);
                }
            }
            result = true;
            break;

            case 3:
            /**
             * Handle the share event
             */
            if (shareEnabled) {
                Intent intent = null;
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // The item id is the adapter position, so the same index picks the full-size
                    // photo in the share path as in the wallpaper path.
                    String photoPath = getPhotoPath(id);
                    // Returning true marks the event as handled even though nothing is shared for
                    // an empty entry.
                    if (photoPath == "") return true;

                    // The stream Uri is the app's asset provider authority followed by the asset
                    // path, so the receiving app reads the photo from the provider rather than
                    // from a saved copy.
                    Uri shareUri = Uri.parse("content://daltenex.babyroom.ideas.provider.FileAssetProvider/" + photoPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                }
                if (intent != null) startActivity(intent);
            }
            result = true;
            break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle dataBundle) {
        super.onCreate(dataBundle);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the whole
        // life of the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (accentColor == -1) {
            accentColor = ColorResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery112854_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts from a third of the shorter side, then rounds the column count up and shrinks
            // the thumbnails to fill the width. Width 1000 and height 1600 give 333, then 1000/333
            // = 3 but 3.003 is larger, so 4 columns of 250 pixels; width 1080 gives exactly 3
            // columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutType == 1) { recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));}

            recyclerView.setAdapter(adapter);
        }

        // Places a content ad in the contentAdLayout view of this layout.
        AdManager.addContentAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setPhotoAsWallpaper(pendingItemId);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.recycler, which onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Static adapter that shows one fixed-size square thumbnail per entry of the thumbnail asset
     * array. Images come from the shared ImageCache, which gets an ImageLoadTask for items it
     * doesn't hold yet.
     */
    static public final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Thumbnail names are read from this array; positions must line up with
         * Gallery112854_photo_files, which the activity indexes with the same position.
         */
        int fileArrayResId = R.array.Gallery112854_photo_index_files;
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        /**
         * Forwards taps to the click listener with the holder's adapter position and builds the
         * long-press menu for that position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // With both actions off, no context menu listener is attached, so a long press
                // does nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // During layout changes getAdapterPosition can return
                    // RecyclerView.NO_POSITION, which is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the id of every menu item added below, which is how
                // onContextItemSelected learns which photo was pressed.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                /// Add menuItems to the ContextMenu.
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        // Thumbnail file names, relative to the gallery asset folder
        String[] photoFiles;
        Resources resources;


        @Override
        public final  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            String assetPrefix = "Gallery112854" + File.separator + "gallery_699460_671929_112854" + File.separator;
            ThumbnailHolder holder = (ThumbnailHolder) genericHolder;
            String fileName;

            // A holder without a thumbnail view is skipped, so nothing is requested from the
            // cache.
            if (holder == null || holder.thumbnail == null) return;

            // photoFiles holds names relative to the gallery asset folder, so the same prefix as
            // getPhotoPath is added.
            fileName = assetPrefix + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fileName);
            // The tag holds the file name while the image is still pending and is cleared below
            // once a cached drawable is shown directly.
            holder.thumbnail.setTag(fileName);

            BitmapDrawable cachedBitmapDrawable = imageCache.getDrawable(fileName, task);
            if (cachedBitmapDrawable != null) {
                holder.thumbnail.setImageDrawable(cachedBitmapDrawable);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        final public int getItemCount() {
            // The item count comes from the thumbnail array.
            return photoFiles.length;
        }
    }

    /**
     * Reacts to the system's ACTION_WALLPAPER_CHANGED broadcast; the toast appears only when this
     * activity raised wallpaperPending, and clearing the flag limits it to one toast per wallpaper
     * set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
