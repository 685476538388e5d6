/*
 * Turns a list of NewsModel entries into RecyclerView rows. onCreateViewHolder inflates
 * layout_news_row and wraps it in ShowsAdapter.ViewHolder, so news rows are reached through that
 * holder's fields. onBindViewHolder copies one entry's texts in, loads its image with Glide and
 * makes the row open the entry's PDF address through ACTION_VIEW. The adapter keeps the caller's
 * list and context as given, and getItemCount reads that list's size.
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

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds NewsModel entries into rows, with the ViewHolder of ShowsAdapter. Each row opens its PDF
 * link when tapped.
 */
public class NewsAdapter extends RecyclerView.Adapter<ShowsAdapter.ViewHolder> {
    List<NewsModel> newsModelList;
    Context context;

    public NewsAdapter(Context context, List<NewsModel> newsModelList) {
        this.context= context;
        this.newsModelList = newsModelList;
    }

    @NonNull
    @Override
    public ShowsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_news_row, parent, false);
        return new ShowsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowsAdapter.ViewHolder holder, int position) {

        // newsModel is final so the click listener below keeps this position's entry. The listener
        // is set again on every bind, so a recycled row never keeps an earlier entry's link.
        final NewsModel newsModel = newsModelList.get(position);
        holder.tv_date.setText(newsModel.getDate());
        holder.tv_month.setText(newsModel.getMonth());
        holder.tv_title.setText(newsModel.getTitle());
        holder.tv_description.setText(newsModel.getDescription());

        Glide.with(context).load(newsModel.getImage()).into(holder.imageView);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getPdfurl()));
                // The context given to the constructor starts the viewer, not the row's own view
                // context.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return newsModelList.size();
    }
}
