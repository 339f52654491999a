/*
 * Read-only content provider that serves files from the app's assets. The URI path without its
 * leading slash is the asset name; openAssetFile and openTypedAssetFile open it through the
 * AssetManager set in onCreate, query returns one row describing it, and getType guesses the MIME
 * type from the extension. insert, delete, update and openFile change and open nothing.
 */
package com.tordalin.StickerApp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate and used by every method that opens an asset.
     */
    private AssetManager assetManager;
    
    @Override
    public int delete( final Uri uri,
                       final String selection,
                       final String[] selectionArgs )
    {
        // Nothing can be deleted, so 0 rows are reported.
        return 0;
    }

    @Override
    public String getType( final Uri uri )
    {
        // Taken from the extension; JPEG when it is unknown.
        final String type = URLConnection.guessContentTypeFromName( uri.toString() );
        // Example: "a.png" gives "image/png", and a name with no known extension gives
        // "image/jpeg".
        return type != null ? type : "image/jpeg";
    }

    @Override
    public Uri insert( final Uri uri, final ContentValues values )
    {
        return null;
    }
    
    /**
     * Localized message from a string resource, with the URI as its format argument.
     */
    private static String getOpenErrorMessage( final Uri uri )
    {
        return AndromoApplication.getInstance().getString( R.string.unable_to_open_file, 
                                                           uri );
    }

    @Override
    public boolean onCreate()
    {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile( final Uri uri,
                                              final String mode )
       throws FileNotFoundException
    {
        // Example: path "/stickers/a.png" becomes asset name "stickers/a.png".
        final String fileName  = uri.getPath().substring( 1 );
        
        if ( fileName != null )
        {
            try
            {
                // openFd only works for assets stored uncompressed in the package; compressed ones
                // throw an IOException.
                return this.assetManager.openFd( fileName );
            }
            catch ( final java.io.IOException ioException )
            {
                // The signature allows only FileNotFoundException, so any IOException is turned
                // into one with the localized message.
                throw new
                    FileNotFoundException( getOpenErrorMessage( uri ) );
            }
        }
        else
            throw new FileNotFoundException( getOpenErrorMessage( uri ) );
    }

    @Override
    public ParcelFileDescriptor
        openFile( final Uri uri, final String mode )
    {
        // Returns null; readers reach the assets through the asset-file overrides instead.
        return null;
    }
    
    @Override
    public AssetFileDescriptor
        openTypedAssetFile( final Uri uri,
                            final String mimeTypeFilter,
                            final Bundle options )
        throws FileNotFoundException
    {
        // Same lookup as openAssetFile; the MIME filter and options are not used.
        final String fileName  = uri.getPath().substring( 1 );
        
        if ( fileName != null )
        {
            try
            {
                return this.assetManager.openFd( fileName );
            }
            catch ( final java.io.IOException ioException )
            {
                throw new
                    FileNotFoundException( getOpenErrorMessage( uri ) );
            }
        }
        else
            throw new FileNotFoundException( getOpenErrorMessage( uri ) );
    }

    @Override
    public Cursor query( final Uri uri,
                         final String[] projection,
                         final String selection,
                         final String[] selectionArgs,
                         final String sortOrder )
    {
        // Projection, selection and sort order are not used; exactly one row is returned.
        final String fileName  = uri.getPath().substring( 1 );
        
        long size;
        
        if ( fileName != null )
        {
            // Use this asset descriptor to get the length of the asset, and
            // then close it.
            try
            {
                final AssetFileDescriptor assetFileDescriptor = 
                    assetManager.openFd( fileName );
                
                if ( assetFileDescriptor != null )
                {
                    // The length is read before closing, since it comes from the open descriptor.
                    size = assetFileDescriptor.getLength();
                    try
                    {
                        assetFileDescriptor.close();
                    }
                    catch ( final IOException closeException )
                    {
                        // The length is already known; a failed close is ignored
                    }
                }
                else
                    size = 0;
            }
            catch ( final IOException e )
            {
                // A failed open is treated the same as an unknown size.
                size = 0;
            }
        }
        else
            size = 0;
        
        // A size of 0 means unknown, so the _size column is left out; an empty asset is therefore
        // also reported without a size.
        final String[] columns =
            size == 0 
                ? new String[] {
                      "_display_name", 
                      "mime_type", 
                      "_data" 
                  }
                : new String[] {
                      "_display_name", 
                      "_size", 
                      "mime_type", 
                      "_data" 
                  };
        
        final MatrixCursor matrixCursor = new MatrixCursor( columns );
        // Values follow the column order; _data gets the last path segment, not a file path, so
        // "/stickers/a.png" gives "a.png" for both name and data.
        matrixCursor.addRow(
            size == 0 
                ? new Object[] { 
                      uri.getLastPathSegment(),
                      getType( uri ),
                      uri.getLastPathSegment() 
                  }
                : new Object[] { 
                      uri.getLastPathSegment(),
                      size, 
                      getType( uri ),
                      uri.getLastPathSegment() 
                  } );
        return matrixCursor;
    }

    @Override
    public int update( final Uri uri, 
                       final ContentValues values,
                       final String selection,
                       final String[] selectionArgs )
    {
        // Nothing can be updated, so 0 rows are reported.
        return 0;
    }
}
