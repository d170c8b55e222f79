package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Artist extends CatalogItem implements Cursor, StreamableItem
{
    private Guid imageGuid;
    private ListModel image;

   
    private TypedMessage primaryGenre;
    private Base customerSet;
    private SettingsItem2 contemporariesArtistSet;

    
    
    public final byte getTypeCode()
    {
        return 4;
    }

    
    
    public Artist()
    {
        customerSet = new Base();
        contemporariesArtistSet = new SettingsItem2();
        image = new ListModel();
    }

    
    
    public final int getVersionCode()
    {
        return 2;
    }

    
    
    public final void readFrom(CacheRecord cacheRecord, InputStream is)
    {
        super.readFrom(cacheRecord, is);
        DataReader2 reader = new DataReader2(is);
        setImageGuid(reader.readGuid());
        
        // older formats have no stored list, so it is rebuilt from the artist's tracks
        if(cacheRecord.formatVersion < 5)
        {
            image.clearItems();
            image.setImageGuid(imageGuid);

            image.setDepth(getDepth());
            image.setLabel(getLabel());

            image.setTone(getTone());
            image.setHeight(getHeight());
            image.setCount(getCount());
            
            Track tracks[];
            if((tracks = getTracks()) != null)
            {
                for(int i = 0; i < tracks.length; i++)
                {
                    Track track;
                    (track = tracks[i]).setArtist(this);

                    Track2 trackList[];
                    if((trackList = (Track2[]) track.toArray()) != null)
                    {
                        for(int j = 0; j < trackList.length; j++)
                        {
                            Track2 trackItem;
                            (trackItem = trackList[j]).setParent(track);

                            boolean isLast = j == trackList.length - 1;
                            image.addTrack(trackItem, isLast);
                        }
                    }
                }

                image.setLoaded(true);
                image.notifyListeners(image, (byte) 5, null);
            }
        }
        
        
        if(cacheRecord.formatVersion >= 5) image = (ListModel) getCache().findItem((byte) 14, reader.readGuid());

        
        if(cacheRecord.formatVersion >= 12)
        {
            
            setPrimaryGenre((TypedMessage) reader.readReference(cacheRecord, getCache()));

            
            Base newCustomerSet;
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

        if(cacheRecord.formatVersion >= 5) os.writeGuid(image.getGuid());

        if(cacheRecord.formatVersion >= 12)
        {
            os.writeReference(cacheRecord, getPrimaryGenre());
            os.writeObject(cacheRecord, getCustomerSet(), false);
            os.writeObject(cacheRecord, getContemporariesArtistSet(), false);
        }
    }

    
    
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

    
    
    public final void clear()
    {
        image.clear();
        super.clear();
    }

    
    
    public final String getGuidString()
    {
        return imageGuid != null ? imageGuid.toString() : null;
    }

    
    
    public final void setImageGuid(Guid guid)
    {
        imageGuid = guid;
    }

    
    
    public final ListModel getImage()
    {
        return image;
    }

    
    
    public final void setImage(ListModel newImage)
    {
        image = newImage;
        if(newImage != null && newImage.getTimestamp() > 0L && newImage.getTimestamp() < getTimestamp())
        {
            setTimestamp(newImage.getTimestamp());
        }
    }

    
    
    public final Short getSortOrder()
    {
        return Codes.ARTIST_SORT_ORDER;
    }

    
    
    public final Object[][] getPropertyPairs()
    {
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

	private void setPrimaryGenre(TypedMessage primaryGenre) {
		this.primaryGenre = primaryGenre;
	}

	private void setCustomerSet(Base customerSet) {
		this.customerSet = customerSet;
	}

	private void setContemporariesArtistSet(SettingsItem2 contemporariesArtistSet) {
		this.contemporariesArtistSet = contemporariesArtistSet;
	}

	/** Cursor: the list under the artist, see getImage(). */
	public final ListModel getValues() { return getImage(); }
}
