/*
 * Shows a fixed list of seven shows in a vertical RecyclerView. onCreateView inflates the layout,
 * builds the ShowsModel list in code, and hands it to ShowsAdapter, which handles display and
 * taps. Each entry gets a title, a short description, a thumbnail URL and a video URL.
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

public class ShowsFragment extends Fragment {

    View view;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    List<ShowsModel> showsModelList = new ArrayList<>();
    /**
     * Reused as the loop's working item. Each iteration assigns a fresh instance before adding it,
     * so the list entries are distinct objects.
     */
    ShowsModel showsModel;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.layout_shows,container,false);


        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // Tells RecyclerView that changes in adapter content do not change its own size, so it can
        // skip a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Rebuilt each time the view is created, so returning to the fragment does not add the
        // seven entries a second time.
        showsModelList = new ArrayList<>();
        // Each index from 0 to 6 matches exactly one block below. Raising the loop bound without
        // adding a block would add models with no title, description or URLs.
        for(int i=0;i<7;i++){
            showsModel = new ShowsModel();
            if(i ==0) {
                showsModel.setTitle("Nazrana Promo");
                showsModel.setDescription("Nazrana features soul stirring..");
                showsModel.setThumbImage("https://i.ytimg.com/vi/iqTe3iKGd4c/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/iqTe3iKGd4c?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==1) {
                showsModel.setTitle("Fusion Café");
                showsModel.setDescription("Fusion café is a contemporary music..");
                showsModel.setThumbImage("https://i.ytimg.com/vi/1BXOGhxfIiY/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/1BXOGhxfIiY?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==2) {
                showsModel.setTitle("Promo CYN");
                showsModel.setDescription("“Classically yours” features Indian ..");
                showsModel.setThumbImage("https://i.ytimg.com/vi/_YvDNk9aLyk/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/_YvDNk9aLyk?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==3) {
                showsModel.setTitle("Promo CYA");
                showsModel.setDescription("“Classically yours” features Indian Classical.");
                showsModel.setThumbImage("https://i.ytimg.com/vi/Wipyi8yTenU/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/Wipyi8yTenU?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==4) {
                showsModel.setTitle("Promo CYM");
                showsModel.setDescription("“Classically yours” features Indian Classical Music");
                showsModel.setThumbImage("https://i.ytimg.com/vi/U45I_xFo1_A/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/U45I_xFo1_A?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==5) {
                showsModel.setTitle("Ek Tu Hi");
                showsModel.setDescription("\"Ek Tu Hi\" is a show playing devotional music in the..");
                showsModel.setThumbImage("https://i.ytimg.com/vi/5FcKNbMwpqs/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/5FcKNbMwpqs?wmode=transparent&showinfo=0&rel=0");
            }
            if(i ==6) {
                showsModel.setTitle("Tere Sur Mere Geet");
                showsModel.setDescription("Tere Sur Mere Geet will focus on the Hindi..");
                showsModel.setThumbImage("https://i.ytimg.com/vi/x2LWXqoDriM/hqdefault.jpg");
                showsModel.setVideoUrl("https://www.youtube.com/embed/x2LWXqoDriM?wmode=transparent&showinfo=0&rel=0");
            }
            showsModelList.add(showsModel);
        }

        // The adapter uses this context both to load thumbnails and to start the video intent on a
        // row tap.
        mAdapter = new ShowsAdapter(getContext(), showsModelList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }
}
