package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import shiv.apps.picforwhatsapp.R;

/**
 * Array adapter showing the category names.
 * Each item is stored as "id]name". */
public class CategoryAdapter extends ArrayAdapter
{

    private List<String> items;
    private int layoutRes;
    private Context context;
    String currentItem;
    Typeface typeface;

    public CategoryAdapter(Context context, int layoutRes, List<String> items)
    {
        super(context, layoutRes, items);                                                                // set the layout
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        // The font is loaded once per adapter from the "shruti.ttf" asset.
        typeface= Typeface.createFromAsset(context.getAssets(), "shruti.ttf");
    }

    /**
     *  Draws a row based on the list resources.
     *  @param position - postion in the adapter
     *  @param convertView - view being passed
     *  @param parent - parent group
     *  @return View Return constructed view
     **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)                                                                     // if view is unassigned
        {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  // inflate the new view
            // Inflating with a null parent ignores the row root's layout params.
            convertView = inflater.inflate(layoutRes, null);                                        // layout from the inflater
        }

        TextView textViewItem = convertView.findViewById(R.id.textView);
        TextView hiddenId = convertView.findViewById(R.id.hidden_value);

        // A null item leaves a recycled row showing its previous text.
        if(items.get(position)!=null)
        {
            // currentItem is a field, so it holds the last bound row's value.
            currentItem =items.get(position); //Retriving item name.
            textViewItem.setTypeface(typeface);
            // "12]Love" gives id "12" and name "Love". An item without "]" throws on parts[1].
            String [] parts = currentItem.split("]");
            hiddenId.setText(parts[0]); // setting the first part as id
            textViewItem.setText(parts[1]); // setting the second part as name
        }
        return convertView;
    }
}
