/*
 * Each page keeps its file, title, caption and caption visibility in its arguments, so a page that
 * the system recreates rebuilds the same view. The PhotoLoader is passed directly instead, with
 * the shared instance as fallback. onCreateView tags the ImageView with its file before asking the
 * loader, so a ThumbnailLoadTask fills the view only while it still waits for that file.
 * setCaptionVisible writes the arguments first and touches the panel only once the view exists.
 */
package com.myapp.White.Tiger.Wallpaper.Hd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with a panel for its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_FILE = "file";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Loads the photo. A fragment that the system recreates gets the shared instance.
     */
    private PhotoLoader photoLoader;

    private View captionPanel;

    /**
     * Creates a page for a photo.
     *
     * @param file           the photo's path in the assets.
     * @param title          the photo's title.
     * @param caption        the photo's caption.
     * @param captionVisible whether the title and caption show.
     * @param photoLoader    the loader of the photo.
     * @return the page.
     */
    public static PhotoViewerFragment newInstance(String file, String title, String caption,
                                                  boolean captionVisible, PhotoLoader photoLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_FILE, file);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is set on the object rather than in the arguments, so it is lost when the
        // system recreates the fragment; onCreateView covers that case.
        fragment.photoLoader = photoLoader;
        return fragment;
    }

    /**
     * Shows the photo, loaded through the PhotoLoader, and its title and caption panel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        if (photoLoader == null) {
            photoLoader = PhotoLoader.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String file = args.getString(ARG_FILE);
        // The tag must be set before load, because a task that finds a different tag leaves the
        // view alone.
        photo.setTag(file);
        BitmapDrawable drawable = photoLoader.load(file, new ThumbnailLoadTask(photo, file));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cached photo shows at once, and the null tag marks the view as waiting for
            // nothing, as GridTest checks after rebinding.
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption panel.
     *
     * @param show    To show the panel, pass true. To hide it, pass false.
     * @param animate Indicates whether the panel fades in/out or simply shows/hides.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // The state is kept for a view that is not created yet.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
        // Before onCreateView the panel doesn't exist yet; the stored argument sets its visibility
        // when the view is created.
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            // The animation runs alongside the visibility change below, which is applied either
            // way.
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    show ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
