/*
 * Styles a text field that lives in the host activity (looked up by the id addTxtEditText) rather
 * than in this fragment's own view. Each instance is one page of a tab pager, and the page
 * position picks both the layout and the controls that get wired: position 2 builds a font list, 3
 * builds text colour, text opacity and background controls, 4 builds shadow controls, and 1 shows
 * an empty page. onCreateView must run first, because it records the position and the activity
 * that onViewCreated and the setup methods use. Every styling choice is kept in static fields, so
 * all pages and other code see the same current values.
 */
package com.talnedor.photoframe.collage.greeting.status.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.talnedor.photoframe.collage.greeting.status.Adapters.ColorAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.ColorPaletteAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.FontAdapter;
import com.talnedor.photoframe.collage.greeting.status.Adapters.TextColorAdapter;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.RecyclerTouchListener;
import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.TextShadow;
import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.FontProvider;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter receives this object as its listener: the ColorPaletteAdapter reports to
 * onPaletteSelected for text colour, the TextColorAdapter reports to onTextColorSelected, which
 * sets the background colour, and the ColorAdapter reports to onColorSelected for shadow colour.
 */
public class TextEditFragment extends Fragment implements ColorPaletteAdapter.PaletteSelectListener, TextColorAdapter.OnTextColorSelectedListener, ColorAdapter.ColorSelectListener {

    //*********************variable Declaration start
    public static int textColor;
    /**
     * Holds 1 while the default colour is in use, becomes 0 once a palette colour is picked, and
     * is set back to 1 by resetEditText.
     */
    public static int textColorSelected = 1;

    /**
     * These four values are always passed together to setShadowLayer, so a colour pick keeps the
     * current offsets and a seek bar move keeps the current colour.
     */
    public static int shadowRadius = 2;
    public static int shadowOffsetX = 2;
    public static int shadowOffsetY = 2;
    public static int shadowColor = 0xFFE91E63; // R.color.colorAccent


    public static Typeface selectedTypeface;

    /**
     * A percentage from 0 to 100, turned into a 0–255 alpha as round(p/100f*255); for example 50
     * gives 127.5, which rounds to 128.
     */
    public static int textAlpha = 100;
    /**
     * Converted to a 0–255 alpha the same way as textAlpha, so 100 gives a fully opaque 255.
     */
    public static int backgroundAlpha = 100;
    public static boolean hasBackgroundImage;
    public static int backgroundColor;
    /**
     * Holds 1 until a background colour is picked and 0 afterwards; only when it is 0 does
     * backgroundColor hold a picked colour.
     */
    public static int backgroundColorChosen = 1;
    Activity activity;
    /**
     * Shadow presets that the shadow seek bar indexes directly by its progress value.
     */
    ArrayList<TextShadow> shadows = new ArrayList<>();
    //*********************variable Declaration end


    EditText textInput;
    /**
     * Stays fragment_empty when the page position is not 1 to 4.
     */
    int layoutResId = R.layout.fragment_empty;

    int layoutType;


    RecyclerView fontRecyclerView;
    LinearLayoutManager fontLayoutManager;
    FontProvider fontLoader;
    List<String> fontNames;
    public static FontAdapter fontAdapter;

    ColorPaletteAdapter textColorAdapter;
    TextColorAdapter backgroundAdapter;
    ColorAdapter shadowAdapter;
    public static ToggleButton shadowToggle;


    public TextEditFragment() {
        // Required empty public constructor
    }


    public static void disableEditText(InputMethodManager imm, EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Restores the default look: white text and hint, a black shadow with radius 8 and offset
     * (6,6), the Sail font from assets, and an empty, transparent background. hasBackgroundImage
     * is cleared first, so the transparent branch below is the one taken.
     */
    public static void resetEditText(EditText textInput, Activity activity) {
        hasBackgroundImage = false;
        textColorSelected = 1;

        selectedTypeface = null;
        if (shadowToggle != null)
            shadowToggle.setToggleOff();
        textInput.setText(null);
        textInput.setTextColor(Color.WHITE);
        textInput.setHintTextColor(Color.WHITE);
        textInput.setShadowLayer(8, 6, 6, Color.BLACK);
        // The text was just cleared, so the caret goes to position 0.
        textInput.setSelection(textInput.length());
        textInput.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Sail-Regular.otf"));
        if (!hasBackgroundImage) {
            textInput.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (backgroundColorChosen != 0) {
                return;
            }
            textInput.setBackgroundColor(backgroundColor);
            textInput.getBackground().setAlpha(Math.round(backgroundAlpha/100f*255));
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(activity.getResources(), backgroundColor);
            BitmapDrawable backgroundDrawable = new BitmapDrawable(activity.getResources(), backgroundBitmap);
            backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textInput.setBackground(backgroundDrawable);
        }
        // setBackgroundColor puts a new drawable in place, so the alpha has to be applied after
        // the background is set.
        textInput.getBackground().setAlpha(Math.round(backgroundAlpha/100f*255));
    }

    /**
     * Reverses disableEditText and forces the soft keyboard open before the field takes focus.
     */
    public static void enableEditText(InputMethodManager imm, EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }



    /**
     * Lists the FontProvider's font names vertically. A tap looks up that name's typeface, marks
     * the row in the adapter, stores the typeface in selectedTypeface for other code, and applies
     * it to the text field.
     */
    public void setupFontList(final View view) {
        fontRecyclerView = view.findViewById(R.id.recyclerViewFont);
        fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fontRecyclerView.setLayoutManager(fontLayoutManager);
        fontLoader = new FontProvider(getActivity().getResources());
        fontNames = fontLoader.getFontNames();
        fontAdapter = new FontAdapter(activity, fontNames, fontLoader);
        fontRecyclerView.setAdapter(fontAdapter);

        fontRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same fontNames list that was given to the adapter, so
                // the tapped row and the name always match.
                Typeface typeface = fontLoader.getTypeface(fontNames.get(position));
                fontAdapter.setSelectedPosition(position);
                selectedTypeface = typeface;

                textInput.setTypeface(typeface);

            }
        }));

    }

    /**
     * Wires a colour gallery for the shadow colour and a seek bar that picks one of the shadow
     * presets.
     */
    public void setupShadowView(View fragmentView) {
        shadowAdapter = new ColorAdapter(getActivity(),
                ResourceCatalog.getAllColors(), 1, this);
        Gallery shadowColorGallery = fragmentView.findViewById(R.id.recyclerViewTxtshadowColor);
        shadowColorGallery.setAdapter(shadowAdapter);
        shadowColorGallery.setSpacing(1);


        // Entry 0 has radius 0, which removes the shadow layer, so progress 0 means no shadow.
        // Entry 1 is a centred glow, and entries 2 to 9 move a 6 px offset clockwise around the
        // text, starting from straight above.
        shadows.add(new TextShadow(0, -20, -20));
        shadows.add(new TextShadow(8, 0, 0));
        shadows.add(new TextShadow(8, 0, -6));
        shadows.add(new TextShadow(8, 6, -6));
        shadows.add(new TextShadow(8, 6, 0));
        shadows.add(new TextShadow(8, 6, 6));
        shadows.add(new TextShadow(8, 0, 6));
        shadows.add(new TextShadow(8, -6, 6));
        shadows.add(new TextShadow(8, -6, 0));
        shadows.add(new TextShadow(8, -6, -6));

        SeekBar shadowSeekBar = fragmentView.findViewById(R.id.txtshadowseekbar);
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The guard keeps the index inside the 10-entry list. For example, progress 3
                // reads (8, 6, -6), a shadow offset up and to the right.
                if (progress < 10) {
                    shadowRadius = shadows.get(progress).getRadius();
                    shadowOffsetX = shadows.get(progress).getDx();
                    shadowOffsetY = shadows.get(progress).getDy();
                    textInput.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * textInput stays null if the activity's view with that id is not an EditText. The switch
     * matches the page layouts chosen in onCreateView, and page 1 needs no setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View hostEditText = getActivity().findViewById(R.id.addTxtEditText);
        if (hostEditText instanceof EditText)
            textInput = (EditText) hostEditText;

        switch (layoutType) {
            case 1:
                break;
            case 2:
                setupFontList(view);
                break;
            case 3:
                setupColorView(view);
                break;
            case 4:
                setupShadowView(view);
                break;
        }
    }

    /**
     * Sets up three controls on one page: a text colour gallery, a text opacity seek bar, and a
     * background colour gallery with an on/off pair of images that controls the background.
     */
    public void setupColorView(final View view) {
        textColorAdapter = new ColorPaletteAdapter(activity,
                ResourceCatalog.getAllColors(), 1, this);
        Gallery textColorGallery = view.findViewById(R.id.galleryfontcolor);
        textColorGallery.setAdapter(textColorAdapter);
        textColorGallery.setSpacing(1);


        SeekBar alphaSeekBar = view.findViewById(R.id.fontseekbar);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textAlpha = progress;
                // withAlpha keeps the current colour and replaces only its alpha. The hint copies
                // the text colours, so it always matches the text.
                textInput.setTextColor(textInput.getTextColors().withAlpha(Math.round(progress/100f*255)));

                textInput.setHintTextColor(textInput.getTextColors().withAlpha(Math.round(progress/100f*255)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        backgroundAdapter = new TextColorAdapter(getActivity(),
                ResourceCatalog.getAllColors(), 1, this);
        Gallery backgroundGallery = view.findViewById(R.id.gallerybackground);
        backgroundGallery.setAdapter(backgroundAdapter);
        backgroundGallery.setSelection(0);

        backgroundGallery.setSpacing(1);
        final ImageView backgroundOff = view.findViewById(R.id.imgBg);
        final ImageView backgroundOn = view.findViewById(R.id.imgBg1);
        // backgroundOff and backgroundOn act as an on/off pair, and exactly one of them is visible.
        // It mirrors hasBackgroundImage.
        if (hasBackgroundImage) {
            backgroundOff.setVisibility(View.GONE);
            backgroundOn.setVisibility(View.VISIBLE);
        } else {
            backgroundOff.setVisibility(View.VISIBLE);
            backgroundOn.setVisibility(View.GONE);
        }
        backgroundOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundOff.setVisibility(View.GONE);
                backgroundOn.setVisibility(View.VISIBLE);
                hasBackgroundImage = true;
                // Uses the picked background colour if there is one; otherwise it falls back to
                // the white resource.
                if (0 == backgroundColorChosen) {
                    textInput.setBackgroundColor(backgroundColor);
                } else {
                    textInput.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // setBackgroundColor replaced the background drawable, so the saved opacity is
                // applied again.
                textInput.getBackground().setAlpha(Math.round(backgroundAlpha/100f*255));
            }
        });

        backgroundOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundOn.setVisibility(View.GONE);
                backgroundOff.setVisibility(View.VISIBLE);
                hasBackgroundImage = false;
                textInput.setBackgroundColor(Color.TRANSPARENT);
                textInput.getBackground().setAlpha(Math.round(backgroundAlpha/100f*255));
            }
        });

    }


    /**
     * Records the background colour even while the background is off, so turning the background on
     * later shows this colour through the branch where backgroundColorChosen is 0.
     */
    @Override
    public void onTextColorSelected(int position) {
        backgroundColorChosen = 0;
        backgroundColor = (ResourceCatalog.getAllColors().get(position));
        if (hasBackgroundImage) {
            textInput.setBackgroundColor(backgroundColor);
            textInput.getBackground().setAlpha(Math.round(backgroundAlpha/100f*255));
        }
        backgroundAdapter.setSelectedPosition(position);

    }

    /**
     * Sets the colour in two steps: first fully opaque, then the same colour with textAlpha
     * applied. For example, textAlpha 40 gives round(102.0), which is 102.
     */
    @Override
    public void onPaletteSelected(int position) {
        textColorSelected = 0;
        textInput.setTextColor(ResourceCatalog.getAllColors().get(position));
        textInput.setTextColor(textInput.getTextColors().withAlpha(Math.round(textAlpha/100f*255)));
        textInput.setHintTextColor(ResourceCatalog.getAllColors().get(position));
        // This overwrites the hint colour set on the line above, so the hint ends up matching the
        // text, alpha included.
        textInput.setHintTextColor(textInput.getTextColors().withAlpha(Math.round(textAlpha/100f*255)));

        // textColor keeps the picked colour without the opacity change.
        textColor = ResourceCatalog.getAllColors().get(position);
        textColorAdapter.setSelectedPosition(position);
    }

    /**
     * Changes only the shadow colour and keeps the radius and offsets last chosen on the seek bar.
     */
    @Override
    public void onColorSelected(int position) {
        shadowColor = ResourceCatalog.getAllColors().get(position);
        textInput.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        shadowAdapter.setSelectedPosition(position);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved here because setupFontList and setupColorView pass it to their adapters.
        activity = getActivity();

        // the page position in the tab pager picks the layout to show
        layoutType = FragmentPagerItem.getPosition(getArguments());
        switch (layoutType) {
            case 1:
                layoutResId = R.layout.fragment_empty;
                break;
            case 2:
                layoutResId = R.layout.fragment_text1;
                break;
            case 3:
                layoutResId = R.layout.fragmentt_text2;
                break;
            case 4:
                layoutResId = R.layout.fragmentt_text3;
                break;
        }
        // Any position outside 1 to 4 inflates fragment_empty, and onViewCreated then wires
        // nothing for it.
        return inflater.inflate(layoutResId, container, false);
    }

}
