package digital.storm.thryve_client_as_bb.feature_supported_first_load

/**
 * These request codes must differ so the returned results can be told apart.
 */
const val AUTOCOMPLETE_REQUEST_CODE = 1
const val ADDRESS_RADIUS_REQUEST_CODE = 2
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
