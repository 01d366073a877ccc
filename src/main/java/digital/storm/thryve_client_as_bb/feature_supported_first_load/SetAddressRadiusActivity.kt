/*
 * Lets the user choose a radius around a place received in the "PLACE" extra and returns that
 * radius to the caller. onCreate reads the place and an optional "PATIENT_NAME", requests the map
 * asynchronously and wires the seek bar. onMapReady stores the map and, when a place exists, shows
 * the seek bar and draws a default 50 m circle. Each user drag redraws the marker and circle and
 * re-zooms the camera. The save menu action puts the current radius under "RADIUS" and finishes
 * with RESULT_OK; mMap and mPlace are shared between the map callback and the seek bar listener.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place

import digital.storm.thryve_client_as_bb.R

class SetAddressRadiusActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs; the safe calls on it in the seek bar listener do nothing before
     * then.
     */
    private var mMap: GoogleMap? = null
    /**
     * Radius in metres sent back as "RADIUS"; starts at 50 to match the circle drawn in onMapReady
     * and changes only on user drags.
     */
    private var mSeekBarProgress = 50
    /**
     * Added to the raw seek bar progress so the radius never drops below 50 m: progress 0..450
     * maps to 50..500 m.
     */
    private var mSeekBarOffset = 50
    private var mTextViewSuffix = "m"
    /**
     * Stays null when the "PLACE" extra is missing or is not a Place; onMapReady then draws
     * nothing and leaves the seek bar as laid out.
     */
    private var mPlace: Place? = null


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // Reuses the launching intent, so its "PLACE" and any "PATIENT_NAME" extras go
                // back with the result alongside "RADIUS".
                val intent = intent
                // If the bar was never dragged this is still the initial 50.
                intent.putExtra("RADIUS", mSeekBarProgress)
                setResult(RESULT_OK, intent)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_address_radius)
        //Use custom toolbar to be able to change title dynamically
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        //Get the selected place
        if (intent != null && intent.extras != null && intent.extras?.containsKey("PLACE")!!) {
            // The as? cast yields null instead of throwing when the parcelable is some other type.
            mPlace = intent.extras?.getParcelable<Parcelable>("PLACE") as? Place
        }
        //If a patient name is given, the toolbar title is replaced with a more specific version.
        intent.getStringExtra("PATIENT_NAME")?.takeIf { it.isNotEmpty() }?.let { patientName ->
            findViewById<Toolbar>(R.id.toolbar).title = "Add $patientName's address"
        }

        //Get the map fragment and load the map asynchronously
        val mapFragment = supportFragmentManager.findFragmentById(R.id.googleMapsView)
                as? SupportMapFragment
        // getMapAsync calls onMapReady on this activity once the map has loaded.
        mapFragment?.getMapAsync(this)
        //Set the max to the desired radius for hh address
        findViewById<SeekBar>(R.id.radiusSeekBar).max = 450
        findViewById<SeekBar>(R.id.radiusSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags redraw; programmatic progress changes leave the map and the
                // stored radius alone.
                if (fromUser) {
                    // For example, progress 100 gives 150, shown as "150m".
                    mSeekBarProgress = progress + mSeekBarOffset
                    findViewById<TextView>(R.id.radiusTextView).text = "$mSeekBarProgress$mTextViewSuffix"
                    //Clear map before filling
                    mMap?.clear()
                    mMap?.addMarker(MarkerOptions()
                            .position(mPlace!!.latLng!!))
                    mMap?.addCircle(CircleOptions()
                            .center(mPlace!!.latLng)
                            .radius(mSeekBarProgress.toDouble())
                            .strokeColor(ContextCompat.getColor(this@SetAddressRadiusActivity, R.color.mapBlueStroke))
                            .fillColor(ContextCompat.getColor(this@SetAddressRadiusActivity, R.color.mapBlueFill))
                            .clickable(false))
                    // Zoom level dependent on radius
                    val zoomLevel = when {mSeekBarProgress < 75 -> 18.0f
                        mSeekBarProgress >= 75  && mSeekBarProgress < 165  -> 17.0f
                        mSeekBarProgress >= 165  && mSeekBarProgress < 400  -> 16.0f
                        else -> 15.0f }
                    //Center the map on the selected place
                    val center = CameraUpdateFactory.newLatLngZoom(
                            mPlace!!.latLng!!,
                            zoomLevel
                    )
                    // The zoom steps down as the radius grows: under 75 m gives 18, 75 to 164
                    // gives 17, 165 to 399 gives 16, 400 and up gives 15; a 150 m radius animates
                    // to zoom 17.
                    mMap?.animateCamera(center)
                }
            }
            override fun onStartTrackingTouch(p0: SeekBar?) {
            }
            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        if (mPlace != null) {
            // The seek bar is made visible only when a place exists to draw around.
            findViewById<SeekBar>(R.id.radiusSeekBar).visibility = View.VISIBLE
            //Add the selected address from the auto complete
            mMap?.addMarker(MarkerOptions()
                    .position(mPlace!!.latLng!!))
            // The 50 m starting circle matches the initial value of mSeekBarProgress.
            mMap?.addCircle(CircleOptions()
                    .center(mPlace!!.latLng)
                    .radius(50.toDouble())
                    .strokeColor(ContextCompat.getColor(this, R.color.mapBlueStroke))
                    .fillColor(ContextCompat.getColor(this, R.color.mapBlueFill))
                    .clickable(false))
            //Set the view of the map to the address selected
            val center = CameraUpdateFactory.newLatLngZoom(
                    mPlace!!.latLng!!,
                    17.0f
            )
            // Zoom 17 is the level the drag handler also uses for radii from 75 to 164 m.
            mMap?.animateCamera(center)
        }
    }
}
