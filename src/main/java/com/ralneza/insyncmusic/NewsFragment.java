/*
 * Shows a vertical list of six news items whose content is fixed in code. Each item has a day,
 * month, title, description, image address and PDF address. onCreateView builds the items and
 * hands them with the context to a NewsAdapter on the view's RecyclerView. The list is rebuilt
 * from scratch each time the fragment's view is created.
 */
package com.ralneza.insyncmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    View view;
    /**
     * Replaced with a new list on each onCreateView, so recreating the view does not append a
     * second set of items.
     */
    List<NewsModel> newsModelList = new ArrayList<>();
    /**
     * Holds the item under construction in the loop. Each pass assigns a new instance, so the six
     * list entries are separate objects.
     */
    NewsModel newsModel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_news,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // Lets the RecyclerView skip re-measuring itself when adapter content changes; the item
        // count here never changes after setup.
        recyclerView.setHasFixedSize(true);
        // A LinearLayoutManager built with only a context lays items out vertically.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        newsModelList = new ArrayList<>();
        // The loop index picks which fixed entry each pass fills. Each value of i from 0 to 5
        // matches exactly one of the six if blocks, so no entry is left blank and the list order
        // follows the index.
        for(int i=0;i<6;i++) {
            newsModel = new NewsModel();
            if(i==0){
                // Day and month are kept as separate display strings rather than as a date value.
                // The day keeps a leading zero where one is given, as in the entry for index 4.
                newsModel.setDate("28");
                newsModel.setMonth("OCT");
                newsModel.setTitle("AV MAX");
                newsModel.setDescription("Insync With The Tide - AV max");
                // The image and PDF fields hold plain address strings; this fragment only stores
                // them and does not load them itself.
                newsModel.setImage("http://www.newsportal.example/images/news/1.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/avmax.pdf");
            }
            if(i==1){
                newsModel.setDate("23");
                newsModel.setMonth("MAY");
                newsModel.setTitle("AFAQS");
                newsModel.setDescription("New channel InSync to focus on..");
                newsModel.setImage("http://www.newsportal.example/images/news/2.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/afaqs.pdf");
            }if(i==2){
                newsModel.setDate("27");
                newsModel.setMonth("MAY");
                newsModel.setTitle("INDIAN EXPRESS");
                newsModel.setDescription("Classically Yours - Indian Express");
                newsModel.setImage("http://www.newsportal.example/images/news/3.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/IndianExpress.pdf");
            }if(i==3){
                newsModel.setDate("15");
                newsModel.setMonth("MAY");
                newsModel.setTitle("INDIAN TELEVISION");
                newsModel.setDescription("India's first classical music channel to launch June - Indiantelevision");
                newsModel.setImage("http://www.newsportal.example/images/news/4.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/Indiantelevision.pdf");
            }if(i==4){
                newsModel.setDate("09");
                newsModel.setMonth("JULY");
                newsModel.setTitle("LOKSATTA");
                newsModel.setDescription("Loksatta");
                newsModel.setImage("http://www.newsportal.example/images/news/5.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/loksatta.pdf");
            }
            if(i==5){
                newsModel.setDate("26");
                newsModel.setMonth("APR");
                newsModel.setTitle("RADIO MUSIC");
                newsModel.setDescription("Insync - India's first classical music .");
                newsModel.setImage("http://www.newsportal.example/images/news/6.png");
                newsModel.setPdfurl("http://www.newsportal.example/images/pdf/Radiomusic.pdf");
            }
            newsModelList.add(newsModel);
        }
        // The adapter gets the context and the filled list. getContext() returns the host here
        // because onCreateView runs while the fragment is attached.
        mAdapter = new NewsAdapter(getContext(),newsModelList);
        recyclerView.setAdapter(mAdapter);
        return view;

    }
}
