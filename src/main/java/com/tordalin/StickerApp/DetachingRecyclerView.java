/*
 * RecyclerView that removes its adapter, recycling the existing item views, whenever it is
 * detached from the window, so the adapter and its views are released with it.
 */
package com.tordalin.StickerApp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
       extends RecyclerView
{
    public DetachingRecyclerView( final Context context )
    {
        super( context );
    }

    public DetachingRecyclerView( final Context context,
                                  final AttributeSet attrs )
    {
        super( context, attrs );
    }
    
    public DetachingRecyclerView( final Context context,
                                  final AttributeSet attrs,
                                  final int defStyle )
    {
        super( context, attrs, defStyle );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        swapAdapter( null, true );
    }
}
