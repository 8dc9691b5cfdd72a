/*
 * Handles a click on one category cell: it opens ListActivity with the category id as the string
 * extra "catid" and, as "catname", the entry at catIndex in the adapter's names array.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.ListActivity;

class CategoryClickListener implements View.OnClickListener {
    final CategoryGridAdapter adapter;
    final int catIndex;
    final int catId;

    CategoryClickListener(CategoryGridAdapter categoryGridAdapter,int id,int index){
        adapter =categoryGridAdapter;
        catId=id;
        catIndex=index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ListActivity.class);
        // The int id is sent as a String, so the receiving screen has to read it with
        // getStringExtra.
        intent.putExtra("catid",String.valueOf(catId));
        intent.putExtra("catname",adapter.names[catIndex]);
        view.getContext().startActivity(intent);
    }
}
