/*
 * Turns a tap on a category row into a launch of the status list screen. It reads the category id
 * and name from the tapped row's two text views and passes them as "catid" and "catname" extras.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.statuslistActivity;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoryListFragment categoryFragment;

    CategoryClickListener(CategoryListFragment fragment) {
        this.categoryFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The id comes from a hidden text view in the row, not from the position or id arguments.
        String catId = ((TextView) v.findViewById(R.id.hidden_value)).getText().toString();
        String catName = ((TextView) v.findViewById(R.id.textView)).getText().toString();

        Intent statusAction = new Intent(categoryFragment.getContext(), statuslistActivity.class);
        statusAction.putExtra("catid", catId);
        statusAction.putExtra("catname", catName);
        // Started through the fragment with request code 0, so any result comes back to the
        // fragment's onActivityResult.
        categoryFragment.startActivityForResult(statusAction, 0);
    }
}
