/*
 * Hosts one category list in a FrameLayout built in code. listFor picks the fragment, and
 * CategoryImageActivity overrides it to list DPs instead of GIFs.
 */
package com.dornevia.playjoy.Activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dornevia.playjoy.Fragments.ListGIFFragment;
import com.dornevia.playjoy.R;

/**
 * One category's GIFs ("cat_name" extra), titled with the category.
 */
public class CategoryGifActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // The frame needs R.id.fragment_frame so the transaction below and a restored fragment
        // find their container.
        frame.setId(R.id.fragment_frame);
        setContentView(frame);
        String catName = getIntent().getStringExtra("cat_name");
        setTitle(catName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, listFor(catName)).commit();
        }
    }

    protected Fragment listFor(String catName) {
        return ListGIFFragment.newInstance(catName);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
