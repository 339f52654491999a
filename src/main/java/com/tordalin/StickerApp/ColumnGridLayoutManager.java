/*
 * Grid layout manager that, once attached to a RecyclerView, picks a column count so each column's
 * width comes close to a reference width divided by the requested count. On attach it stores a
 * weak reference to the view and recomputes from the requested count; if the view has no width
 * yet, a one-shot global layout listener recomputes after layout and sets the count on the view's
 * layout manager. Detaching clears the reference, so later calculations fall back to the requested
 * count.
 */
package com.tordalin.StickerApp;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
     extends GridLayoutManager
{
    /**
     * Last count given to setSpanCount. It has no initializer, so a value stored while the super
     * constructor runs is not overwritten.
     */
    protected int spanCount;

    /**
     * Count asked for at construction, which calculateSpanCount starts from.
     */
    private final int requestedSpanCount;
    
    /**
     * Holds the attached view without keeping it alive; it starts empty, so calculateSpanCount
     * returns the requested count until onAttachedToWindow replaces it.
     */
    protected WeakReference< RecyclerView > recyclerViewRef;
    
    public ColumnGridLayoutManager( final Context context, 
                                    final int spanCount )
    {
        super( context, spanCount );
        this.requestedSpanCount = spanCount;
        
        this.recyclerViewRef = new WeakReference< RecyclerView >( null );
    }
    
    /**
     * Returns the requested count unless a view is attached, has a width and
     * DisplayUtils.shouldAdjustColumns allows adjusting. Example: width 2000, reference width
     * 1200, requested 3 gives target 400; 3 columns are 666 wide (diff 266), 4 are 500 (100), 5
     * are 400 (0), 6 are 333 (67), which is larger than 0, so the loop stops and 5 is returned.
     */
    protected final int calculateSpanCount( final int requestedSpanCount )
    {
        final RecyclerView recyclerView = this.recyclerViewRef.get();
        if ( recyclerView == null )
            return requestedSpanCount;

        // A width of 0 means the view has not been laid out yet, so the listener recomputes later
        // and the requested count is used meanwhile.
        if ( recyclerView.getWidth() == 0 )
        {
            recyclerView.getViewTreeObserver().
                addOnGlobalLayoutListener( new GlobalLayoutListener( recyclerView ) );
            return requestedSpanCount;
        }
        
        final Context context = recyclerView.getContext();
        
        if ( DisplayUtils.shouldAdjustColumns( context ) )
        {
            final int totalWidth   = recyclerView.getWidth();

            // Integer division; a requested count of 0 would throw ArithmeticException here.
            final int targetWidth  = DisplayUtils.getReferenceWidth( context ) / requestedSpanCount;
            
            int bestNumberOfItemsPerRow         = requestedSpanCount;
            // MAX_VALUE makes the first candidate always become the best.
            int bestWidthDifferenceFromTarget   = Integer.MAX_VALUE;
            
            int previousWidthDifferenceFromTarget = Integer.MAX_VALUE;
            
            // Try up to nine more columns, stopping once the difference grows again
            for ( int i = 0; i < 9; i++ )
            {
                final int numberOfItemsPerRow = requestedSpanCount + i;
                
                final int itemWidth   = totalWidth / numberOfItemsPerRow;
                
                final int itemWidthDifferenceFromTarget =
                    Math.abs( ( itemWidth - targetWidth ) );
                
                // Strictly less, so on a tie the smaller column count is kept.
                if ( itemWidthDifferenceFromTarget < 
                        bestWidthDifferenceFromTarget )
                {
                    bestWidthDifferenceFromTarget   = itemWidthDifferenceFromTarget;
                    bestNumberOfItemsPerRow         = numberOfItemsPerRow;
                    previousWidthDifferenceFromTarget = itemWidthDifferenceFromTarget;
                }
                else
                {
                    // Stops at the first rise over the previous difference, since adding columns
                    // past the best only moves the width further below the target.
                    if ( previousWidthDifferenceFromTarget < 
                            itemWidthDifferenceFromTarget )
                    {
                        break;
                    }
                    else
                    {
                        previousWidthDifferenceFromTarget = itemWidthDifferenceFromTarget;
                    }
                }
            }
            
            return bestNumberOfItemsPerRow;
        }
        
        return requestedSpanCount;
    }
    
    @Override
    public void onAttachedToWindow( final RecyclerView view )
    {
        super.onAttachedToWindow( view );
        // Must be set before calculateSpanCount, which reads it.
        this.recyclerViewRef = new WeakReference< RecyclerView >( view );
        // Starts from the count asked for, not from an earlier adjusted one, so reattaching keeps
        // the count.
        final int newSpanCount = calculateSpanCount( this.requestedSpanCount );
        
        setSpanCount( newSpanCount );
    }
    
    @Override
    public void onDetachedFromWindow( final RecyclerView view,
                                      final RecyclerView.Recycler recycler )
    {
        super.onDetachedFromWindow( view, recycler );
        // After this, calculateSpanCount and any pending listener return the requested count.
        this.recyclerViewRef = new WeakReference< RecyclerView >( null );
    }
    
    @Override
    public void setSpanCount( final int spanCount )
    {
        super.setSpanCount( spanCount );
        // Keeps a copy that subclasses can read.
        this.spanCount = spanCount;
    }
    
    /**
     * One-shot listener that redoes the calculation once the view has been laid out.
     */
    protected final class GlobalLayoutListener
       implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;
        
        public GlobalLayoutListener( final RecyclerView recyclerView )
        {
            this.recyclerView = recyclerView;
        }
        
        @Override
        public final void onGlobalLayout()
        {
            // Respond to the layout finished event
            // Unregister this listener
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
            else
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
            
            // Assumes the view's layout manager is a GridLayoutManager. The count asked for is the
            // outer class field.
            final GridLayoutManager layoutManager =
                ( GridLayoutManager ) this.recyclerView.getLayoutManager();
            // If the width is still 0 here, calculateSpanCount registers a fresh listener and the
            // requested count is set for now.
            layoutManager.setSpanCount( calculateSpanCount( requestedSpanCount ) );
        }
    }
}
