package org.velnonor.IDLflex.IRObj;

/**
 * Representation of a typedef definition (DefinitionKind dk_Typedef) of an
 * Interface Repository. It is a container; its members are kept under "MEMBER".
 */
  public class TypedefObj extends ContainerObj {

      /**
       * Tells whether this is a <CODE>TypedefObj</CODE>.
       */
      public boolean is_a(String aRepoId, boolean AllBases) {
           if (aRepoId.equalsIgnoreCase("TypedefObj"))
                return true;
           if (AllBases)
               return super.is_a(aRepoId, AllBases);
           return false;
      }
  }
