/*
 * Watches the keylock_changed sensor in the user context and tells NorbeLiaImpl whether the keypad
 * is locked. start takes one reading at once and passes it through dataReceived, then registers
 * for further readings. Any failure is printed and rethrown as a RuntimeException, and no
 * connection is closed here.
 */
package app.sensor;

import app.norbelia.NorbeLiaImpl;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorConnection;

public class KeyLockSensor extends SensorBase
{

    /**
     * Starts unlocked, so an initial unlocked reading does not call setKeypadLocked.
     */
    private boolean m_locked;

    private NorbeLiaImpl m_norbeLia;

    public KeyLockSensor( NorbeLiaImpl norbeLia )
    {
        m_norbeLia = norbeLia;
        m_locked = false;
    }

    public void start()
    {
        try
        {
            SensorConnection connection = openSensor( "com.sonyericsson.io.sensor.keylock_changed", "user" );
            Data[] datas = connection.getData( 1 );
            dataReceived( connection, datas, false );
            connection.setDataListener( this, 1 );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            System.out.println( "error : " + e );
            throw new RuntimeException( "Could not initialize keylock sensor" );
        }
    }

    public void conditionMet( SensorConnection sensor, Data data, Condition condition )
    {
        // nothing to do

    }

    public void dataReceived( SensorConnection sensor, Data[] data, boolean isDataLost )
    {
        boolean locked = false;
        // Only a first value of exactly 1 counts as locked; any other value, such as 0 or 2, is
        // treated as unlocked.
        if( 1 == data[ 0 ].getIntValues()[ 0 ] )
        {
            locked = true;
        }
        // setKeypadLocked is only called on a change of lock state, not on every event.
        if( locked != m_locked )
        {
            m_locked = locked;
            m_norbeLia.setKeypadLocked( m_locked );
        }
    }
}
