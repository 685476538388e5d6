package com.ralneza.insyncmusic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home page after login. It hosts the Shows, News and Artistry screens, Shows first, and its
 * three controls switch between them.
 */
public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        if (savedInstanceState == null) {
            showFragment(new ShowsFragment());
        }
    }

    public void gotoShows(View v){
        showFragment(new ShowsFragment());
    }

    public void gotoNews(View v){
        showFragment(new NewsFragment());
    }

    public void gotoArtistry(View v){
        showFragment(new ArtistryFragment());
    }

    public void showFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
