/* Stand-in for the billing SDK's native library "megjb" that CmgameApplication loads: empty, it exports nothing. */
