/*
 * Binds a list of ShowsModel items to RecyclerView rows. Each row shows a title, a description and
 * a thumbnail loaded with Glide, and a tap on the row opens the item's video URL through an
 * ACTION_VIEW intent. The adapter keeps the list reference the caller passed, not a copy.
 */
package com.ralneza.insyncmusic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ViewHolder> {
    List<ShowsModel> showsModelList;
    Context context;
    public ShowsAdapter(Context context, List<ShowsModel> showsModelList) {
        this.context= context;
        this.showsModelList = showsModelList;

    }


    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public ShowsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_shows_row, parent, false);
        return new ShowsAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ShowsAdapter.ViewHolder holder, int position) {

        // The model is final so the click listener below captures this row's item; rebinding the
        // holder sets a new listener for the new item.
        final ShowsModel showsModel = showsModelList.get(position);
        holder.tv_title.setText(showsModel.getTitle());
        holder.tv_description.setText(showsModel.getDescription());

        // Glide loads the thumbnail URL asynchronously into the row's image view, tied to the
        // adapter's context.
        Glide.with(context).load(showsModel.getThumbImage()).into(holder.imageView);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent names no target app, so the system picks whichever app handles the
                // parsed URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(showsModel.getVideoUrl()));
                context.startActivity(intent);
            }
        });

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        return showsModelList.size();
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_title,tv_description,tv_date,tv_month;
        public ImageView imageView;
        public LinearLayout linearLayout;
        /**
         * Looks up the row's views once, so binding does not repeat findViewById for every item.
         */
        public ViewHolder(View v) {
            super(v);

            imageView=(ImageView) v.findViewById(R.id.image_thumb);
            tv_title=(TextView)v.findViewById(R.id.text_title);
            tv_description=(TextView)v.findViewById(R.id.text_description);
            tv_date=(TextView)v.findViewById(R.id.text_date);
            tv_month=(TextView)v.findViewById(R.id.text_month);

            linearLayout=(LinearLayout) v.findViewById(R.id.layout_video);

        }

    }

}
