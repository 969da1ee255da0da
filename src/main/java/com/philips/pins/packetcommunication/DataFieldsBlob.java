package com.philips.pins.packetcommunication;

import java.util.ArrayList;
import java.util.List;

public class DataFieldsBlob {


		///
		/// This is the blob of data containing all data fields the given granularity type
		///
		public List<Byte> mBlob = new ArrayList<Byte>();
		/**
		 * Length-prefixed byte list: a 16-bit count, then that many bytes. Reading clears any
		 * previous content first.
		 */
		public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
			mBlob.clear();
			// A negative count from the wire reads no bytes, because the loop condition is false
			// from the start.
			short size = communication.read_int16();
			if( size != 0 ){
				for( int i = 0 ; i < size ; i++)
					mBlob.add((byte) ( communication.read_int8() ));
			}
		}

		public void write( PacketCommunication communication ) {
			// The size is cast to short, so a list longer than 32767 entries writes a count that
			// does not match the bytes sent.
			communication.write(  (short)mBlob.size() );
			for( byte b : mBlob )
				communication.write( b );
		}

	
}
