package digital.storm.thryve_client_as_bb.feature_supported_first_load

// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
