package jp.co.telvivio.android.customui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Custom ListAdapter for ListView which has plural sections separated by header
 *
 */
public class SeparatedListAdapter extends BaseAdapter {
    /**
     * Insertion order here is the on-screen order. Every position lookup walks the keys in this
     * order. Each key is the header adapter of a section, and its value is the adapter for that
     * section's items.
     */
    public final Map<Adapter,Adapter> sections = new LinkedHashMap<Adapter,Adapter>(); // Key Adapter of meta section(OrderedMap).
    public final ArrayList<Adapter> sections_list = new ArrayList<Adapter>(); //Key Adapter of meta section(Array)
    public final ArrayAdapter<Adapter> headers;
    
    public static final int TYPE_SECTION_HEADER = 0; // Header item.
    public static final int TYPE_SECTION_ITEM = 1; // Section item.
    
    /**
     * Constructor
     * @param context      Context.
     * @param resourceID   Resource ID.
     */
    public SeparatedListAdapter(Context context, int resourceID) {
        headers = new ArrayAdapter<Adapter>(context, resourceID );
    }
    
    /**
     * Add list adapter object in order.
     * @param adapter      Adapter object.
     */
    public void addSectionList(Adapter adapter ) {
        sections_list.add(adapter);
    }
    
    /**
     * Add list adapter object with its header adapter.
     * @param section      Header adapter.
     * @param adapter      Adapter object.
     */
    public void addSection(Adapter section, Adapter adapter) {
        sections.put(section, adapter);
    }
    
    /**
     * Get list adapter object of specified key.
     * @param section      Section key (its header adapter).
     * @return  Specified  list adapter object.
     */
    public Adapter getSection(Adapter section ) {
        return sections.get(section);
    }
    
    /** Remove all data from ArrayAdapter. */
    public void removeAll() {
        // Afterwards getCount returns 0.
        sections.clear();
        headers.clear();
    }
    
    /**
     * Get section name by specified position.
     * @param position     position.
     * @return  Specified section name (its header adapter).
     */
    public Adapter getSectionStringByPosition(int position) {
        // Each section takes getCount()+1 rows: one header, then its items. For sections of 2 and
        // 3 items, rows 0 and 3 are headers, rows 1-2 and 4-6 are items, and position 5 falls in
        // the second section. A position past the end returns null.
        int total = 0;
        Adapter setionname = null;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            if ( (position >= total) && (position < ( total + size ) )) {
                setionname = (Adapter) section;
                break;
            }
            total += size;
        }
        return setionname;
    }
    
    
    /**
     * Get specified Object data<br>
     * You can handle OrderedMap easily by using this method.
     * @param position     position.
     * @return  Specified Object data.
     */
    @Override
    public Object getItem(int position) {
            // Position 0 of a section returns the header key. Later positions are shifted by one
            // for the header, so position 1 is the item adapter's item 0.
            for(Object section : this.sections.keySet()){
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;
                
                
                if(position == 0) return section; //header

                //item
                if(position < size) return adapter.getItem(position - 1);
                
                //move on to the next section
                position -= size;
            }
        return null;
    }

    /** 
     * Get number of item
     * @return  Number of item.
     */
    @Override
    public int getCount() {
        //Total Count
        int total = 0;
        // An empty section still adds one row for its header.
        for(Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }


    /** 
     * View type of item
     * @return  View type of item.
     */
    @Override
    public int getViewTypeCount() {
        // Type of item
        return 2;
    }


    /** 
     * View type of specified item
     * @param position     position.
     * @return  View type of specified item.
     */
    @Override
    public int getItemViewType(int position) {
        for(Object section : this.sections.keySet()){
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            //header
            if( position == 0 ) return TYPE_SECTION_HEADER;
            //item
            if(position < size) return TYPE_SECTION_ITEM;

            //Case next adapter
            position -= size;
                
        }
        // A position past the end returns -1, which AdapterView treats as a view type to ignore
        // for recycling.
        return -1;
    }


    /** 
     * Get view object.
     * @param position     position.
     * @param convertView  convertView.
     * @param parent       parent.
     * @return  View object.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // sectionnum is the section's index in map order. It is passed to that section's header
        // adapter, so the header adapter's row i is shown for section i.
        int sectionnum = 0;
        for(Object section : this.sections.keySet()){
            Adapter adapter = sections.get(section);
            // the key is the header adapter of this section
            Adapter header = (Adapter) section;
            int size = adapter.getCount() + 1;

            //check position is within current scope and get entry
            //when position == 0 => header
            if(position == 0)
                return header.getView(sectionnum, convertView, parent);
            // ListView only passes a convertView of the same view type, so header rows and item
            // rows never reuse each other's views.
            if(position < size) return adapter.getView(position - 1, convertView, parent);

            //If position is not within actual scope, update position then move on
            //next loop
            position -= size;
            sectionnum++;
        }
        return null;
    }


    /** 
     * get Item ID
     * @param position     position.
     * @return  Item id.
     */
    @Override
    public long getItemId(int position) {
        // The id is the flat position, so it changes whenever a section above gains or loses rows.
        return position;
    }


    
    /** 
     * are All Items Selectable
     * @return  whether are All Items Selectable.
     */
    public boolean areAllItemsSelectable() {
        // Headers are never selectable, so this is always false.
        return false;
    }

    /** 
     * Is Enabled Item
     * @return  whether is Enabled Item.
     */
    @Override
    public boolean isEnabled(int position) {
        // Header rows are always disabled. Item rows ask their own adapter when it is a
        // ListAdapter, using the index minus one for the header. Items of any other Adapter count
        // as enabled.
        if ( getItemViewType(position) != TYPE_SECTION_HEADER ){
            for(Object section : this.sections.keySet()){
                Adapter adapter = sections.get(section);
                int size = adapter.getCount() + 1;

                if(position < size && adapter instanceof ListAdapter)
                    return ((ListAdapter)adapter).isEnabled(position-1);
                position -= size;
            }
            return true;
        }
        else {
            return false;
        }
    }
    

}
