/*
 * Holds one artist entry: an image guid, the list of the artist's tracks, a primary genre and two
 * linked sets. It saves and restores these to the binary cache format, or loads them from XML. The
 * record's formatVersion decides which fields exist. Records below version 5 have no stored list,
 * so readFrom rebuilds it from the artist's own tracks. From version 5 on, only the list's guid is
 * stored, and the list is looked up in the cache. Records from version 12 on also carry the genre
 * and the two sets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Artist extends CatalogItem implements Cursor, StreamableItem
{
    /**
     * Read first after the superclass fields. It is copied onto a rebuilt track list, and
     * getGuidString gives its text form.
     */
    private Guid imageGuid;
    /**
     * Starts empty. readFrom replaces it with a cache lookup for format 5 and later, and setImage
     * can also replace it.
     */
    private ListModel artistTracks;

   
    private TypedMessage primaryGenre;
    private Base customerSet;
    private SettingsItem2 contemporariesArtistSet;

    
    
    public final byte getTypeCode()
    {
        return 4;
    }

    
    
    /**
     * Creates empty sets so the getters have objects before any data is loaded. readFrom keeps
     * these defaults when the stream holds null.
     */
    public Artist()
    {
        customerSet = new Base();
        contemporariesArtistSet = new SettingsItem2();
        artistTracks = new ListModel();
    }

    
    
    public final int getVersionCode()
    {
        return 2;
    }

    
    
    /**
     * Reads the superclass fields first and then this class's fields, in the same order writeTo
     * writes them. Fields are read only when cacheRecord.formatVersion is high enough for them.
     */
    public final void readFrom(CacheRecord cacheRecord, InputStream is)
    {
        super.readFrom(cacheRecord, is);
        DataReader2 reader = new DataReader2(is);
        setImageGuid(reader.readGuid());
        
        // older formats have no stored list, so it is rebuilt from the artist's tracks
        if(cacheRecord.formatVersion < 5)
        {
            // The list is emptied and given the artist's guid, depth, label, tone, height and
            // count, so that it mirrors the artist.
            artistTracks.clearItems();
            artistTracks.setImageGuid(imageGuid);

            artistTracks.setDepth(getDepth());
            artistTracks.setLabel(getLabel());

            artistTracks.setTone(getTone());
            artistTracks.setHeight(getHeight());
            artistTracks.setCount(getCount());
            
            Track tracks[];
            if((tracks = getTracks()) != null)
            {
                for(int i = 0; i < tracks.length; i++)
                {
                    Track track = tracks[i];
                    // Links each track back to this artist before its entries are added.
                    track.setArtist(this);

                    Track2 trackList[];
                    if((trackList = (Track2[]) track.toArray()) != null)
                    {
                        for(int j = 0; j < trackList.length; j++)
                        {
                            Track2 trackItem = trackList[j];
                            trackItem.setParent(track);

                            // True only for the last entry of each track's own array. For example,
                            // with 3 entries only j = 2 is passed as last.
                            boolean isLast = j == trackList.length - 1;
                            artistTracks.addTrack(trackItem, isLast);
                        }
                    }
                }

                // Runs once, after all tracks are added, and only when getTracks returned an
                // array.
                artistTracks.setLoaded(true);
                artistTracks.notifyListeners(artistTracks, (byte) 5, null);
            }
        }
        
        
        // From format 5 on, the list is found in the cache by its guid under item kind 14, and it
        // replaces the constructor's empty list.
        if(cacheRecord.formatVersion >= 5) artistTracks = (ListModel) getCache().findItem((byte) 14, reader.readGuid());

        
        if(cacheRecord.formatVersion >= 12)
        {
            
            setPrimaryGenre((TypedMessage) reader.readReference(cacheRecord, getCache()));

            
            Base newCustomerSet;
            // A null object leaves the current set in place.
            if((newCustomerSet = (Base) reader.readObject(cacheRecord, getCache())) != null)
                setCustomerSet(newCustomerSet);

            SettingsItem2 newContemporariesArtistSet;
            if((newContemporariesArtistSet = (SettingsItem2) reader.readObject(cacheRecord, getCache())) != null)
                setContemporariesArtistSet(newContemporariesArtistSet);
        }
    }

    
    
    public final void writeTo(CacheRecord cacheRecord, RecordWriter os)
    throws IOException
    {
        super.writeTo(cacheRecord, os);
        os.writeGuid(getImageGuid());

        // Only the list's guid is written; readFrom resolves the list itself from the cache.
        if(cacheRecord.formatVersion >= 5) os.writeGuid(artistTracks.getGuid());

        if(cacheRecord.formatVersion >= 12)
        {
            os.writeReference(cacheRecord, getPrimaryGenre());
            os.writeObject(cacheRecord, getCustomerSet(), false);
            os.writeObject(cacheRecord, getContemporariesArtistSet(), false);
        }
    }

    
    
    /**
     * Unlike readFrom, the three setters here run unconditionally, so missing XML values replace
     * the defaults.
     */
    public final void loadAttributes(CacheRecord cacheRecord, XmlResponseParser xmlReader)
    {
        super.loadAttributes(cacheRecord, xmlReader);
        setImageGuid(xmlReader.getGuid("imageGuid"));

        
        if(cacheRecord.formatVersion >= 12)
        {
            setPrimaryGenre((TypedMessage) xmlReader.getObject("primaryGenre"));
            setCustomerSet((Base) xmlReader.getObject("customerSet"));
            setContemporariesArtistSet((SettingsItem2) xmlReader.getObject("contemporariesArtistSet"));
        }
    }

    
    
    public final Guid getImageGuid()
    {
        return imageGuid;
    }

    
    
    /**
     * Clears the track list before the superclass state.
     */
    public final void clear()
    {
        artistTracks.clear();
        super.clear();
    }

    
    
    public final String getGuidString()
    {
        // Gives null when no image guid is set.
        return imageGuid != null ? imageGuid.toString() : null;
    }

    
    
    public final void setImageGuid(Guid guid)
    {
        imageGuid = guid;
    }

    
    
    public final ListModel getTrackList()
    {
        return artistTracks;
    }

    
    
    /**
     * Replaces the list and pulls the artist's timestamp back to the list's when the list's is
     * positive and older. Example: artist 500 and list 300 gives 300; a list at 0 or 700 leaves
     * 500.
     */
    public final void setImage(ListModel newTracks)
    {
        artistTracks = newTracks;
        if(newTracks != null && newTracks.getTimestamp() > 0L && newTracks.getTimestamp() < getTimestamp())
        {
            setTimestamp(newTracks.getTimestamp());
        }
    }

    
    
    public final Short getSortOrder()
    {
        return Codes.ARTIST_SORT_ORDER;
    }

    
    
    public final Object[][] getPropertyPairs()
    {
        // One key/value pair: the artist parameter key mapped to this artist.
        return new Object[][] { {Codes.PARAM_ARTIST, this}};
    }

	public final TypedMessage getPrimaryGenre() {
		return primaryGenre;
	}

	public final Base getCustomerSet() {
		return customerSet;
	}

	public final SettingsItem2 getContemporariesArtistSet() {
		return contemporariesArtistSet;
	}

	/**
	 * Private, so only readFrom and loadAttributes set these values.
	 */
	private void setPrimaryGenre(TypedMessage primaryGenre) {
		this.primaryGenre = primaryGenre;
	}

	private void setCustomerSet(Base customerSet) {
		this.customerSet = customerSet;
	}

	private void setContemporariesArtistSet(SettingsItem2 contemporariesArtistSet) {
		this.contemporariesArtistSet = contemporariesArtistSet;
	}

	/** Cursor: the list under the artist, see getTrackList(). */
	public final ListModel getValues() { return getTrackList(); }
}
