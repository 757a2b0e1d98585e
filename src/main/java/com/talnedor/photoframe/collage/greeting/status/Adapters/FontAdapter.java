/*
 * Renders each font entry in its own typeface, taken from FontProvider by name, and colors the
 * selected entry differently from the rest. setSelectedPosition stores the index and redraws the
 * list. Until it is called, every entry uses the normal color.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.R;
import com.talnedor.photoframe.collage.greeting.status.Stickerview.FontProvider;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    Activity activity;
    List<String> fonts;
    FontProvider fontProvider;
    String selectedPosition = "";
    /**
     * These are color resource ids, resolved to actual colors with ContextCompat at bind time.
     */
    int selectedColor = R.color.Button_Selected_Color;
    int normalColor = R.color.footer_btn_normal_color;

    public FontAdapter(Activity activity, List<String> fonts, FontProvider fontProvider){
        this.fontProvider = fontProvider;
        this.activity = activity;
        this.fonts = fonts;

    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_font, parent, false);
        return new FontViewHolder(view);
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = String.valueOf(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {


        // An empty selection short-circuits before parseInt, which would otherwise throw on it.
        if(selectedPosition.equals("")|| position!=Integer.parseInt(selectedPosition))
            holder.fontNameText.setTextColor(ContextCompat.getColor(activity,normalColor));
        else
            holder.fontNameText.setTextColor(ContextCompat.getColor(activity,selectedColor));

        // Only the typeface is set for each item. The text shown comes from the adapter_font
        // layout, so every row displays the same text in a different font.
        holder.fontNameText.setTypeface(fontProvider.getTypeface(fonts.get(position)));

    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        TextView fontNameText;

        public FontViewHolder(View itemView) {
            super(itemView);

            fontNameText = itemView.findViewById(R.id.textView);
        }
    }
}
