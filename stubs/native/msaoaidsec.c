/* Stand-in for the MSA OAID SDK native library libmsaoaidsec.so: it only has to load. */
