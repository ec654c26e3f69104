/*
 * Tracks the device's battery_charge sensor and passes the battery level and charging state to
 * NorbeLiaImpl, calling it only when a value differs from the cached one. start opens the sensor
 * and pushes one immediate reading through dataReceived, so the state is set before it registers
 * as listener. Both caches start at 0, so a first level of 0 or a first charge value of 0 is never
 * forwarded.
 */
package app.sensor;

import app.norbelia.NorbeLiaImpl;
import java.io.IOException;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.SensorConnection;

public class BatterySensor
extends SensorBase
{
    private int m_batteryLevel;
    private int m_chargeLevel;

    private NorbeLiaImpl m_norbeLia;

    public BatterySensor( NorbeLiaImpl norbeLia )
    {
        m_norbeLia = norbeLia;
        m_batteryLevel = 0;
        m_chargeLevel = 0;
    }

    public void start()
    {
        SensorConnection connection = null;
        try
        {
            connection = openSensor("battery_charge", "device");
            Data[] datas = connection.getData( 1 );
            dataReceived( connection, datas, false );
            connection.setDataListener( this, 1 );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            System.out.println("error :" + e);
            try
            {
                // connection is still null when openSensor itself failed, for example when no
                // sensor was found; a failing close is ignored so that the RuntimeException below
                // is what the caller gets.
                if( connection != null ) connection.close();
            }
            catch( IOException ioe )
            {
            }
            throw new RuntimeException( "Could not initalize network sensor") ;
        }
    }

    public void conditionMet( SensorConnection sensor, Data data, Condition condition )
    {
        // nothing to do
    }

    public void dataReceived( SensorConnection sensor, Data[] data, boolean isDataLost )
    {
        // The first Data element drives the battery level, which is set to the raw value whenever
        // it changes.
        int value1 = data[0].getIntValues()[ 0 ];
        if( value1 != m_batteryLevel )
        {
            m_batteryLevel = value1;
            m_norbeLia.setBatteryLevel( m_batteryLevel );
        }

        // The second channel's Data drives charging, so each reading must carry at least two Data
        // elements.
        int value2 = data[1].getIntValues()[ 0 ];
        if( value2 != m_chargeLevel )
        {
            m_chargeLevel = value2;
            // Charging is on only while the second value equals 1, and is updated only when that
            // value changes.
            m_norbeLia.setCharging( 1 == m_chargeLevel );
        }
    }
}
