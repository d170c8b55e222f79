/*
 * Menu screen that lists one icon item for each title, with its index, key and optional
 * description, under a fixed header image. The flags value becomes the initially selected index of
 * the list.
 */
package unnamed;

public final class PlaylistMenu extends Folder {

    private String[] titles;
    private String[] descriptions;
    private String[] keys;

    Choice commandHandler;
    private String header;
    int flags;
    ItemListener listener;


    public PlaylistMenu( String name, String title, String[] descriptions, String[] titles, String[] keys, Choice commandHandler, String header, int flags, ItemListener listener ) {
        super( name, title, false );
        this.titles = titles;
        this.descriptions = descriptions;
        this.keys = keys;
        this.commandHandler = commandHandler;
        this.header = header;
        this.flags = flags;
        this.listener = listener;
    }


    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        container.setSelectable( false );
        container.setLayout( (byte) 1 );
        MenuItem headerItem = new MenuItem( this.header, Resources.getImage( (short) -32754 ) );
        container.setHeader( headerItem );

        if ( titles != null ) {
            for ( int index = 0; index < titles.length; ++index ) {
                // keys must have at least as many elements as titles, and so must descriptions
                // when non-null, or this loop throws an index error.
                container.appendItem( new IconMenuItem( this, titles[index], index, container, keys[index], this.descriptions == null ? null : descriptions[index], container ) );
            }
        }

        // Runs even when titles is null, so the selected index may be set on an empty list.
        container.setSelectedIndex( this.flags );
        return container;
    }


    public final boolean hasHelp() {
        return true;
    }

}
