package app.sensor;

import app.norbelia.NorbeLiaImpl;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorConnection;

public class NetworkSensor extends SensorBase
{

    /**
     * Starts at 0, so an initial reading of 0 is not forwarded to setSignalLevel.
     */
    private int m_lastEvent;

    private NorbeLiaImpl m_norbeLia;

    public NetworkSensor( NorbeLiaImpl norbeLia )
    {
        m_norbeLia = norbeLia;
        m_lastEvent = 0;
    }

    public void start()
    {
        try
        {
            SensorConnection connection = openSensor( "network_field_intensity", "device" );
            // One reading is taken at once and pushed through dataReceived, so the signal level is
            // applied before any listener event arrives.
            Data[] datas = connection.getData( 1 );
            dataReceived( connection, datas, false );
            connection.setDataListener( this, 1 );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            System.out.println("error :" + e);
            throw new RuntimeException( "Could not initalize network sensor") ;
        }
    }

    public void conditionMet( SensorConnection sensor, Data data, Condition condition )
    {
        // nothing to do
    }

    public void dataReceived( SensorConnection sensor, Data[] data, boolean isDataLost )
    {
        // While roaming, the signal level is forced to 0 on every event and m_lastEvent follows it,
        // so the first reading after roaming is applied.
        if( m_norbeLia.isRoaming() )
        {
            m_norbeLia.setSignalLevel( 0 );
            m_lastEvent = 0;
        }
        else
        {

            // Only the first value of the first Data element is used; an empty array throws here.
            int value = data[ 0 ].getIntValues()[ 0 ];
            // The signal level is only set when the reading changes, which avoids repeated calls for
            // identical values.
            if( value != m_lastEvent )
            {
                m_lastEvent = value;
                // set the signal level
                m_norbeLia.setSignalLevel( m_lastEvent );
            }
        }
    }
}
