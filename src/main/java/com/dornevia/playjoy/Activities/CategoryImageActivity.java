package com.dornevia.playjoy.Activities;

import androidx.fragment.app.Fragment;

import com.dornevia.playjoy.Fragments.ListDPFragment;

/**
 * One category's DPs ("cat_name" extra), titled with the category.
 */
public class CategoryImageActivity extends CategoryGifActivity {

    @Override
    protected Fragment listFor(String catName) {
        return ListDPFragment.newInstance(catName);
    }
}
