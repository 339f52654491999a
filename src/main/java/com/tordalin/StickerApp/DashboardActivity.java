/*
 * Base activity for dashboard screens built on AndromoRecyclerActivity. onCreate either hides the
 * action bar's up button or finds this activity's position in getDashboardActivityNames by its
 * fully qualified class name, then optionally shows a content ad and notifies AdLoader. The
 * options menu gains a share item that starts a share intent; other selections go to
 * OptionsMenuHandler, then to the superclass. Subclasses choose the home button and ad behavior
 * through two abstract methods.
 */
package com.tordalin.StickerApp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
       extends AndromoRecyclerActivity
{
    /**
     * -1 means not yet computed or not found; it stays -1 when the home button is hidden or the
     * class name is not in the list.
     */
    int dashboardIndex = -1;
    
    private ImageView backgroundImageView;
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate( final Bundle savedInstance )
    {
        super.onCreate( savedInstance );
        
        if ( this.shouldHideHomeButton() )
        {
            final ActionBar actionBar =
                getSupportActionBar();
            
            if ( actionBar != null )
                actionBar.setDisplayHomeAsUpEnabled( false );
        }
        else
        {
            // Only computed when still unset, so a value assigned earlier is kept.
            if ( this.dashboardIndex == -1 )
            {
                final String[] dashboardClassNames = getDashboardActivityNames();
                final String className = getClass().getName();
                
                int foundIndex = -1;
                
                String simpleName;
                
                // Entries are matched as simple names inside the application package: with package
                // "com.x", the entry "Main" matches class "com.x.Main".
                final String packageName = getPackageName() + ".";
                
                for ( int i = 0, n = dashboardClassNames.length; 
                        i < n; 
                        i++ )
                {
                    simpleName    = dashboardClassNames[ i ];
                    if ( className.equals( packageName + simpleName ) )
                    {
                        foundIndex = i;
                        break;
                    }
                }
                
                this.dashboardIndex = foundIndex;
            }
        }
        
        if ( shouldShowContentAd() )
        {
            AdLoader.showContentAd( this, findViewById( R.id.contentAdLayout ) );
        }

        // Called whether or not an ad was shown.
        AdLoader.onActivityCreated();
    }
    
    protected abstract boolean shouldHideHomeButton();
    
    protected abstract boolean shouldShowContentAd();
    
    @Override
    public boolean onCreateOptionsMenu( final Menu menu )
    {
        final MenuInflater menuInflater = getMenuInflater();
        
        if ( menuInflater != null )
            menuInflater.inflate( R.menu.dashboard_options_menu, menu );

        // Added in code after the menu resource is inflated, and shown in the action bar at all
        // times.
        final MenuItem shareMenuItem =
            menu.add( 0, R.id.share, 0, R.string.options_menu_share );

        if ( shareMenuItem != null )
        {
            shareMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
            shareMenuItem.setIcon( R.drawable.ic_share_black_24dp );
        }
        
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Drops both drawables so their images can be freed with the activity.
        if ( this.backgroundImageView != null )
        {
            this.backgroundImageView.setImageDrawable( null );
            this.backgroundImageView.setBackgroundDrawable( null );
            this.backgroundImageView = null;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        final int itemId = item.getItemId();
        
        // Share is handled here before OptionsMenuHandler gets the item.
        if ( itemId == R.id.share )
        {
            startActivity( AdConfig.createShareIntent( this ) );
            return true;
        }
                
        // Each handler is tried in turn; the first that consumes the item ends the chain with
        // true.
        if ( OptionsMenuHandler.handleOptionsItem( this, item ) )
            return true;

        if ( super.onOptionsItemSelected( item ) )
            return true;
        
        return false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
